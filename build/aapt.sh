#!/usr/bin/env bash
# Resource step of the build: unpacks the AAR libraries that Maven copied to target/aar-files,
# puts their classes on the class path (target/classes), links their res with src/main/res by
# Debian's aapt against framework-res.apk, writes R for the app and every library package, and
# the test_config.properties through which Robolectric finds the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
RES_ARGS=(-S src/main/res)
PACKAGES=()
for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in
        # SmartRefreshLayout's published AARs are built against the support library.
        refresh-*)
            java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$T/aar-files/$name.jetified"
            mv "$T/aar-files/$name.jetified" "$aar" ;;
    esac
    dir="$T/aars/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # This aapt reads no <id name="x"/> in values: write each as <item type="id" name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
PACKAGES+=(com.mobile.auth)
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES_ARGS[@]}" \
    -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
TOP=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$TOP/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.wlh18410866902.chb
PROPS
