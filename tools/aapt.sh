#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after maven-dependency-plugin copied the resolved .aar files to
# target/aars/{main,test}.  Usage: aapt.sh <project dir> <build dir> [framework-res.apk]
#  1. unpacks every .aar into target/aar/<name>/; its classes.jar (+ libs/*.jar) are unzipped into
#     target/classes (test-scope aars: target/test-classes), which javac, kotlinc and surefire all see
#  2. rewrites what aapt 1 can't read in the aars' res, compiles app + aar res with aapt 1 into target/app.ap_
#     and R.java for the app package, plus a small R per library package (see below)
#  3. writes com/android/tools/test_config.properties so Robolectric loads that apk and the manifest
set -euo pipefail
BASE=$1; T=$2; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml; GEN=$T/generated-sources/r
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # $1 = folder of .aar files, $2 = where their classes go
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    echo "$d" >> "$T/aar/$(basename "$1").list"
  done
}

unpack "$T/aars/test" "$T/test-classes"
unpack "$T/aars/main" "$T/classes"

S=(); PKGS=()
while read -r d; do
  if [ -d "$d/res" ]; then
    # aapt 1 rejects what aapt2 accepts: <id name=".."/> in values, format= on an android: attr inside a
    # declare-styleable, API 31's android:lStar (core 1.8), and @id/x used in a layout before its @+id/x. (Not handled: material 1.9's <macro>s.)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e '/<attr name="android:lStar"/d' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    S+=(-S "$d/res")
  fi
  # a library whose R.txt is not empty has code that reads <its package>.R
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done < "$T/aar/main.list"

# -S: the first folder wins, so the app's res come first; --auto-add-overlay lets the others add resources
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$BASE/src/main/res" "${S[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/app.ap_"

# Library R classes. aapt's --extra-packages would write a full copy of the 2 MB R.java per package (26 here:
# +4 s aapt, +10 s javac); instead each library's R.<type> extends the app's R.<type>: library bytecode
# reads R fields with getstatic, which the JVM resolves through the superclass.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
for p in "${PKGS[@]}"; do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    sed -n "s/^    public static class \([a-z]*\) {.*/    public static final class \1 extends $APP_PKG.R.\1 {}/p" "$APP_R"
    echo "}"; } > "$GEN/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
PROPS
