#!/usr/bin/env bash
# Called by Maven (generate-sources). Args: AAR_DIR CLASSES_DIR OUT_DIR
#  - unzips every AAR_DIR/*.aar (copied there by maven-dependency-plugin) into AAR_DIR/<name>/,
#  - unzips every unpacked AAR's classes.jar (+ libs/*.jar) into CLASSES_DIR (target/classes),
#  - links src/main/res + example/res + all AAR res with aapt v1 into OUT_DIR/resources.ap_ and R.java
#    for lib.base and every AAR package that has an R.txt (one id space).
set -euo pipefail
aar=$1 classes=$2 out=$3
base=$(cd "$(dirname "$0")" && pwd)
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$out" && mkdir -p "$classes" "$out/r" "$out/res"
cp -r "$base/src/main/res" "$out/res/0-main"
cp -r "$base/example/res" "$out/res/0-example"
pkgs=() res=(-S "$out/res/0-main" -S "$out/res/0-example") assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$out/res/$(basename "$d")"
    res+=(-S "$out/res/$(basename "$d")")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
# aapt v1 (and framework-res of API 29) cannot read some aapt2-era res: rewrite the copies.
# lStar is an API 31 attr; <id name>, re-declared android: attr formats and forward @id/ refs are aapt2-only.
find "$out/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's/ android:lStar="[^"]*"//g' -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#="@id/#="@+id/#g'
aapt package -f -m --auto-add-overlay \
  -M "$base/example/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$out/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
