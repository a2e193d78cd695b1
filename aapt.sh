#!/bin/sh
# Unzips the AARs that Maven copied to target/aars (their classes go to target/classes), then
# makes R and target/grinch-res.apk from src/main/res and the AARs' resources with aapt.
set -e
gen=target/generated-sources/r
mkdir -p "$gen" target/classes
res=""
pkgs=""
for aar in target/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J "$gen" \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/grinch-res.apk
