#!/bin/bash
# 1. Unpacks every AAR that maven-dependency-plugin copied (target/aars, target/test-aars, in
#    repository layout) and unzips its classes.jar (and libs/*.jar) into the class folder.
# 2. Compiles the app's resources plus the res/ of every AAR with Debian's aapt2 into one resource
#    package (.ap_) and writes R.java for the app package and for every library package.
# Usage: android-res.sh <classes-dir> <test-classes-dir> <basedir> <build-dir> <app-package> <framework-res.apk>
set -euo pipefail
CLASSES=$1; TEST_CLASSES=$2; BASE=$3; OUT=$4; APP_PKG=$5; FW=$6
TOOLS=$(dirname "$0")
GEN=$OUT/generated-sources/r
RES_OUT=$OUT/android
EXPLODED=$OUT/aars-exploded
rm -rf "$GEN" "$RES_OUT" "$EXPLODED"; mkdir -p "$GEN" "$RES_OUT/flat" "$EXPLODED" "$CLASSES" "$TEST_CLASSES"

explode() { # <dir with .aar files> <class dir> <exploded subdir>
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while read -r aar; do
    d=$EXPLODED/$3/${aar#$1/}; d=${d%.aar}
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$OUT/aars" "$CLASSES" main
explode "$OUT/test-aars" "$TEST_CLASSES" test

# Library order: AndroidX/Google first, the old com.android.support / android.arch last, so that
# where both define the same style (Theme.AppCompat...) the AndroidX definition is the one kept.
mapfile -t MANIFESTS < <(find "$EXPLODED/main" -name AndroidManifest.xml | sort | awk '/\/main\/(com\/android\/support|android\/arch)\//{old[++n]=$0;next}{print} END{for(i=1;i<=n;i++)print old[i]}')
LIB_RES=() RTXT=() LIB_ASSETS=()
for m in "${MANIFESTS[@]}"; do
  d=$(dirname "$m")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -s "$d/R.txt" ] && RTXT+=("$pkg=$d/R.txt")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && LIB_RES+=("$d/res")
  # Library assets (ThreeTenABP's time-zone data...) go into the package as a merged build puts them.
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && LIB_ASSETS+=("$d/assets")
done
# The old support libraries use the same layout names as AndroidX (abc_screen_toolbar...) with
# android.support.* classes inside: theirs are renamed sl_<name>, and GenLibR points the
# android.support.* R.layout fields at them.
for r in "${LIB_RES[@]}"; do
  case "$r" in */main/com/android/support/*)
    for f in "$r"/layout*/*.xml; do [ -f "$f" ] && mv "$f" "$(dirname "$f")/sl_$(basename "$f")"; done
    find "$r" -name '*.xml' -exec sed -i -E 's#@layout/([A-Za-z0-9_]+)#@layout/sl_\1#g' {} + ;;
  esac
done
# The same attr defined by two libraries with different formats: the first definition is kept.
java "$TOOLS/DedupAttrs.java" "${LIB_RES[@]}"

# Compile every res dir, then link. With -R later overlays win, so the libraries go in reverse
# order and the app's own res last.
i=0; FLATS=()
for r in "${LIB_RES[@]}"; do
  i=$((i+1)); f=$RES_OUT/flat/lib$(printf %03d $i).flata
  aapt2 compile --dir "$r" -o "$f" --legacy
  FLATS=("$f" "${FLATS[@]}")
done
aapt2 compile --dir "$BASE/src/main/res" -o "$RES_OUT/flat/app.flata"
args=()
for f in "${FLATS[@]}"; do args+=(-R "$f"); done
args+=(-R "$RES_OUT/flat/app.flata")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
# The prepackaged Room cache database (DratevanCacheDb.createFromAsset), built from its schema.
mkdir -p "$RES_OUT/assets"
python3 "$TOOLS/cache-db.py" "$BASE/src/main/java/${APP_PKG//.//}/database/DratevanCacheDb_Impl.java" "$RES_OUT/assets/dratevan_cache.db"
# PlaylistNotesFragment's typeface asset, which the app does not ship: a device's slab font (from
# Robolectric's device fonts, unpacked by the pom) stands in.
cp "$OUT/device-fonts/fonts/ArbutusSlab-Regular.ttf" "$RES_OUT/assets/RobotoSlab-Regular.ttf"
args+=(-A "$RES_OUT/assets")
for a in "${LIB_ASSETS[@]}"; do args+=(-A "$a"); done
aapt2 link -o "$RES_OUT/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" \
   --auto-add-overlay --java "$GEN" --output-text-symbols "$RES_OUT/R.txt" --no-version-vectors "${args[@]}"
# The app package has a class of its own named Deprecated, which the annotation must not resolve to.
sed -i 's/^\(\s*\)@Deprecated$/\1@java.lang.Deprecated/' "$GEN/${APP_PKG//.//}/R.java"
# Library R classes hold only each library's own symbols, with the final ids. The event tracker
# library in the tree (org.dratevan.eventtracker) reads its resources through its own R.
printf 'bool is_tablet\nraw pinned_keys_keystore\n' | awk '{print "int", $1, $2, "0x0"}' > "$RES_OUT/eventtracker-R.txt"
java "$TOOLS/GenLibR.java" "$RES_OUT/R.txt" "$GEN" "${RTXT[@]}" "org.dratevan.eventtracker=$RES_OUT/eventtracker-R.txt"
echo "android-res: ${#MANIFESTS[@]} AARs, ${#LIB_RES[@]} with res/; wrote $(find "$GEN" -name R.java | wc -l) R.java files"
