#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources):
# puts each unpacked AAR's classes on the class path, makes R and the resource apk with Debian's
# aapt, and writes Robolectric's test_config.properties.
# Usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")" && pwd)
aars=$target/aar
res=$target/aar-res
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
rm -rf "$res"
mkdir -p "$res"

sources=(-S "$root/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name/
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    # androidx.test (Robolectric's monitor, the tests' core) is for the test class path only.
    out=$target/classes
    case $name in androidx.test.*) out=$target/test-classes ;; esac
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && (cd "$out" && unzip -qqo "$jar")
    done
    if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
        cp -r "$dir"res "$res/$name"
        sources+=(-S "$res/$name")
    fi
    if [ -f "$dir"AndroidManifest.xml ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

# Debian's aapt is aapt1: three fix-ups of the library resources.
find "$res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
    -e 's#(<attr [^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
find "$res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${sources[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.zennolor.mobile.usazchnews
EOF
