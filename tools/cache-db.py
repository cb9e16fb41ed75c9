#!/usr/bin/env python3
"""Builds the asset dratevan_cache.db that DratevanCacheDb opens with createFromAsset: an empty
database made by running the statements of DratevanCacheDb_Impl.createAllTables (tables, index,
view and Room's identity row), with user_version set to the version its RoomOpenHelper.Delegate
declares, so Room opens the copy as is.
Usage: cache-db.py <DratevanCacheDb_Impl.java> <out.db>"""
import json
import os
import re
import sqlite3
import sys

impl, out = sys.argv[1], sys.argv[2]
src = open(impl, encoding="utf-8").read()
body = src[src.index("public void createAllTables"):src.index("public void dropAllTables")]
version = int(re.search(r"RoomOpenHelper\.Delegate\((\d+)\)", src).group(1))
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
for call in re.findall(r'db\.execSQL\(((?:\s*\+?\s*"(?:[^"\\]|\\.)*")+)\s*\)', body):
    # Java's \n, \t, \" and \\ escapes read the same as JSON's.
    db.execute("".join(json.loads(s) for s in re.findall(r'"(?:[^"\\]|\\.)*"', call)))
db.execute("PRAGMA user_version = %d" % version)
db.commit()
db.close()
