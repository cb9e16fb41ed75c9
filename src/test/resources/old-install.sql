-- An old install's jfm.db at the old app's schema version 4 (before the Downloads columns for
-- subtitles, the download URL, hidden and the files-dir index): one favourite, one watched film and
-- one finished download. HostAppStart makes it before the app's first start when the property
-- old.install names this file.
CREATE TABLE Favorites (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, mediaComponentId TEXT NOT NULL, mediaLanguageId TEXT NOT NULL, timestamp INTEGER NOT NULL, UNIQUE (mediaComponentId, mediaLanguageId) ON CONFLICT REPLACE);
CREATE TABLE History (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, mediaComponentId TEXT NOT NULL, mediaLanguageId TEXT NOT NULL, timestamp INTEGER NOT NULL, UNIQUE (mediaComponentId, mediaLanguageId) ON CONFLICT REPLACE);
CREATE TABLE Downloads (_id INTEGER PRIMARY KEY ON CONFLICT REPLACE, mediaComponentId TEXT, mediaLanguageId INTEGER, downloadStatus INTEGER, progressInPercent LONG, sizeInBytes LONG, filePath TEXT, sessionId TEXT, timestamp INTEGER, UNIQUE (mediaComponentId, mediaLanguageId) ON CONFLICT REPLACE);
INSERT INTO Favorites (mediaComponentId, mediaLanguageId, timestamp) VALUES ('FM-Fishermen', '529', 1546300800000);
INSERT INTO History (mediaComponentId, mediaLanguageId, timestamp) VALUES ('FM-Well', '21028', 2000000);
INSERT INTO Downloads (mediaComponentId, mediaLanguageId, downloadStatus, progressInPercent, sizeInBytes, filePath, timestamp) VALUES ('FM-Well', 529, 8, 100, 32, '/old/FM-Well.mp4', 4000000);
PRAGMA user_version = 4;
