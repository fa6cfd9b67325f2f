#!/usr/bin/env bash
# Does for Maven what the Android build does before javac: links the app's resources with those
# of every library AAR, writing R for com.Telsalor.firework and for each AAR's package, and the
# resource apk (assets included) that Robolectric reads; puts each AAR's classes beside the
# compiled classes, since Maven puts no AAR on a class path; and tells Robolectric where all is.
# Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
project=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar> <dir for its classes>
    local dir="$target/aar/unpacked/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$2"
}

resources=(-S "$project/src/main/res")
packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ]; then
        # This aapt knows an id only in its older form, <item type="id">.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
        resources+=(-S "$dir/res")
    fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# AARs that only the tests use, Robolectric's androidx.test:monitor among them.
for aar in "$target"/aar/test/*.aar; do
    [ -e "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$project/src/main/AndroidManifest.xml" "${resources[@]}" -A "$project/src/main/assets" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.Telsalor.firework
PROPERTIES
