#!/bin/sh
# Run by Maven in generate-sources: unzips the copied AARs' classes onto the class paths (test
# AARs onto the tests'), links the app's resources with the main libraries' into target/resources.ap_
# and compiles the libraries' R classes. The app's own R.java is the committed one.
set -e
cd target
rm -rf aar-x gen
mkdir -p classes test-classes gen aar-x
res=""; pkgs=""
for aar in aar/*.aar aar-test/*.aar; do
    x=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    case $aar in aar-test/*) out=test-classes ;; *) out=classes ;; esac
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$out" = classes ] && [ -s "$x/R.txt" ] && [ -d "$x/res" ]; then
        # Debian's aapt refuses <id name="x"/> and the lStar attribute that API 29 lacks.
        find "$x/res" -path '*values*' -name '*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e '/android:lStar/d' {} +
        res="$res -S $x/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"
    fi
done
find classes test-classes -name module-info.class -delete
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J gen -F resources.ap_
rm gen/org/pelritro/app/R.java
javac -nowarn -d classes $(find gen -name R.java)
