#!/usr/bin/env bash
# Unpacks the aar dependencies onto the class paths and makes R and the resource apk with Debian's aapt.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="${1:-$base/target}"
exploded="$target/exploded-aars"
mkdir -p "$exploded" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"

# unzip's 11 means only that no META-INF was there to leave out
extract() {
    unzip -qqo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
}

# $1 = folder of aars, $2 = class output folder
unpack() {
    local aar name dir
    for aar in "$1"/*.aar; do
        if [ ! -f "$aar" ]; then continue; fi
        name=$(basename "$aar" .aar)
        dir="$exploded/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
        fi
        if [ -f "$dir/classes.jar" ]; then
            extract "$dir/classes.jar" "$2"
        fi
        for jar in "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                extract "$jar" "$2"
            fi
        done
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# aapt: the app's res first, then each library's, R for every package
args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
packages=()
for dir in "$exploded"/*/; do
    case "$dir" in *androidx.test*) continue ;; esac
    if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --custom-package com.nornetia.elohas --extra-packages "$extra" -F "$target/android/resources.apk"

# where Robolectric finds the manifest and resources
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.apk
android_custom_package=com.nornetia.elohas
PROPS
