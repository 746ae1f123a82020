#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar (classes onto the class path, res/ for aapt), then links the app's resources
# with Debian's aapt into target/resources.ap_ and writes R for the app and each library package.
set -e
FRAMEWORK_RES=$1
T=target
RES=""
PACKAGES=""
unpack() { # aar folder, class folder
    for aar in $T/aar/$1/*.aar; do
        [ -f "$aar" ] || continue
        dir=$T/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"; mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "$1" = main ] && [ -d "$dir/res" ]; then
            RES="$RES -S $dir/res"
            PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}
unpack main $T/classes
unpack test $T/test-classes
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/resources.ap_ \
    --custom-package com.prirera.analyticsapplication --extra-packages "${PACKAGES#:}"
