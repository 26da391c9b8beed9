#!/usr/bin/env bash
# Puts the classes of every AAR dependency into target/classes and makes the R classes with Debian's aapt.
# Arguments: the build directory (target) and the app's own library packages that need an R class (colon separated).
set -euo pipefail
target=$1
own_packages=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi

res_args=(-S "$base/src/main/res")
packages=$own_packages
tr ':' '\n' < "$target/aars.txt" | while read -r aar; do
  [ -n "$aar" ] || continue
  dir="$aars/$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  # aapt 1 reads neither <id name=...> items nor the API 31 attribute android:lStar.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} + 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
done
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$package" ]; then packages="$packages:$package"; fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --custom-package camera.pro.video.beauty.camera \
  --extra-packages "$packages" -F "$target/resources.ap_"
