#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and links the app's
# resources with theirs through Debian's aapt: R.java for the app and each library package, a
# resource APK with the assets, and Robolectric's test_config.properties.
# Usage: build/aapt.sh TARGET_DIR
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
main=$root/src/main
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar dir
    rm -rf "$2" && mkdir -p "$2" && python3 -m zipfile -e "$1" "$2"
}

res_args=(-S "$main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    unpack "$aar" "$dir"
    python3 -m zipfile -e "$dir/classes.jar" "$target/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    unpack "$aar" "${aar%.aar}"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$main/AndroidManifest.xml" "${res_args[@]}" -A "$main/assets" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.talletec.codezillion.yangonbus
PROPS
