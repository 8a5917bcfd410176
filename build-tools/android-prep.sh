#!/bin/bash
# 1. Unzips every AAR that maven-dependency-plugin copied to target/aar-files/{main,test} into
#    target/aar/{main,test}/NAME, and unzips its classes.jar (+ libs/*.jar) into target/classes (main)
#    or target/test-classes (test).
# 2. Runs Debian's aapt (v10, package "aapt") over the app's res/ plus the res/ of every unpacked AAR.
# Outputs: target/generated-sources/aapt/**/R.java (app package + one R per library package),
#          target/aapt/resources.ap_ (binary resources + manifest, loaded by Robolectric),
#          target/aapt/AndroidManifest.xml (the manifest Robolectric reads).
# 0. Copies the sources to compile into target/staged-src (see build-tools/staging.txt).
# Usage: android-prep.sh <basedir> <builddir>   (called by exec-maven-plugin in generate-sources)
set -euo pipefail
BASE=${1:?basedir}; BUILD=${2:?builddir}
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=in.soldatia.dlone
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$BUILD/generated-sources/aapt
OUT=$BUILD/aapt
LIBRES=$OUT/lib-res

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$LIBRES"

# ---- 0. sources: src/main/java less the staging list (first-commit files not compiled yet), plus the library
#         stand-ins of stubs/java, copied to target/staged-src (the build's source folder) ----
STAGED=$BUILD/staged-src
rm -rf "$STAGED"; mkdir -p "$STAGED"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) \
  | grep -vxF -f <(grep -v '^#' "$BASE/build-tools/staging.txt" | sed '/^$/d') \
  | (cd "$BASE/src/main/java" && xargs -r cp --parents -t "$STAGED")
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java/." "$STAGED/"
echo "[android-prep] $(find "$STAGED" -type f | wc -l) source files staged for compiling"

# ---- 1. AARs -> folders, classes.jar -> output folders ----
xzip() { # xzip ZIP DESTDIR
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}
for scope in main test; do
  dest=$BUILD/classes; [ $scope = test ] && dest=$BUILD/test-classes
  mkdir -p "$dest"
  rm -rf "$BUILD/aar/$scope"; mkdir -p "$BUILD/aar/$scope"
  for f in "$BUILD"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$BUILD/aar/$scope/$(basename "$f" .aar)
    xzip "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && xzip "$j" "$dest"; done
  done
  rm -f "$dest/module-info.class" "$dest/META-INF/MANIFEST.MF"
  echo "[android-prep] $scope: $(ls "$BUILD/aar/$scope" | wc -l) AARs unpacked, classes into $dest"
done

# ---- 2. aapt ----

res_args=(-S "$BASE/src/main/res")
pkgs=()
# Library order: alphabetical by unpacked folder name (deterministic); the app's res/ comes first and wins.
for d in $(ls -d "$BUILD"/aar/main/*/ "$BUILD"/aar/test/*/ 2>/dev/null | sort); do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$LIBRES/$name"
    res_args+=(-S "$LIBRES/$name")
  fi
  # a library needs its own R class when its R.txt lists any symbol
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done

# aapt 1 differs from aapt2 (which AARs are built for) in these ways; rewrite the copies:
#  1. <id name="x"/> in values  -> <item type="id" name="x"/>      ("Found tag id where item is expected")
#  2. <attr format=".." name="android:x"/> in a declare-styleable -> drop format
#                                         ("Attribute "android:x" has already been defined", constraintlayout)
#  3. "@id/x" where x is defined later -> "@+id/x"                 ("No resource found ... @id/x", material)
find "$LIBRES" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
grep -rlZ '"@id/' "$LIBRES" | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
#  4. <dimen name="x">30%</dimen> -> fraction-format dimen item      ("Fraction types not allowed", material 1.6)
find "$LIBRES" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
#  5. folders qualified -v30 and up name API 30+ framework symbols that API-29 framework-res lacks
#     ("No resource found ... @android:color/system_neutral1_1000", material 1.6 values-v31): drop them
find "$LIBRES" -mindepth 2 -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +

# The app's code reaches some of its own ids through other packages' R classes (com.payu.ui.R,
# io.nlopez.smartlocation.R): aapt writes those R classes too, with the app's resources
pkgs+=(com.payu.ui io.nlopez.smartlocation)
extra=$(IFS=:; echo "${pkgs[*]}")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors --no-crunch
     -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_")
echo "[android-prep] ${cmd[*]}" > "$OUT/aapt-command.txt"
echo "[android-prep] ${#pkgs[@]} library packages, $(( (${#res_args[@]} / 2) - 1 )) library res dirs"
"${cmd[@]}"
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
echo "[android-prep] wrote $(find "$GEN" -name R.java | wc -l) R.java files and $OUT/resources.ap_"
