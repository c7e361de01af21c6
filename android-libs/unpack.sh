#!/usr/bin/env bash
# Unpacks the libraries that maven-dependency-plugin copied to target/deps/{main,test}: their classes
# into target/classes (main) and target/testlib (test), each AAR's res compiled by aapt2 into
# target/flat/<name>.zip, and the AARs' packages ':'-joined into target/packages.txt for `aapt2 link`
# (main AARs only: the test AARs' classes run without resources here).
# API 29's framework-res.apk lacks android:lStar (API 31), so that attribute is dropped first.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf classes testlib aar flat packages.txt
mkdir -p classes testlib aar flat
skip=(-x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*')
packages=()
for kind in main test; do
    out=classes
    [ "$kind" = test ] && out=testlib
    for f in deps/$kind/*; do
        name=$(basename "${f%.*}")
        if [ "${f##*.}" = jar ]; then
            unzip -qo "$f" "${skip[@]}" -d "$out"
            continue
        fi
        d=aar/$name
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" "${skip[@]}" -d "$out"
        done
        [ "$kind" = test ] && continue
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            find "$d/res" -name '*.xml' -exec sed -i -E -e '/name="android:lStar"/d' -e 's/ android:lStar="[^"]*"//g' {} +
            aapt2 compile --dir "$d/res" -o "flat/$name.zip"
        fi
    done
done
(IFS=:; echo "${packages[*]}") > packages.txt
