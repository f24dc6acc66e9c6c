#!/bin/bash
# Expands the AARs that Maven copied into target/aar: their classes go on the class path
# (main AARs into target/classes, test-only ones into target/test-classes), and their res/
# goes to aapt beside the app's, which writes R and the resource file that Robolectric reads.
set -e
cd target
res=()
for dir in main test; do
    out=$([ $dir = main ] && echo classes || echo test-classes)
    mkdir -p $out
    for aar in aar/$dir/*.aar; do
        x=${aar%.aar}
        rm -rf $x && mkdir -p $x && unzip -qo $aar -d $x
        for jar in $x/classes.jar $x/libs/*.jar; do
            [ -f $jar ] && unzip -qo $jar -d $out
        done
        [ $dir = main ] && [ -d $x/res ] && res+=(-S $x/res)
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages android.support.v7.appcompat:com.facebook.drawee:hotchemi.android.rate \
    -J generated-sources/r -F resources.ap_
