#!/usr/bin/env bash
# Does for Maven what Android's Gradle plugin does: puts each AAR's classes on the class path,
# compiles the app's res with every AAR's res into one resources apk with Debian's aapt (which also
# writes the R classes of the app and of each library package) and points Robolectric at the result.
# Run by the pom (generate-sources) after the AARs are copied to target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

resdirs=()
packages=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# What Android 10's aapt rejects in newer library res, rewritten as the same resources.
python3 - $T/aar-x $T/aar-res <<'EOF'
import os, re, shutil, sys
src_root, dst_root = sys.argv[1], sys.argv[2]
too_new = re.compile(r'-v(3\d|[4-9]\d)(-|$)')
for name in sorted(os.listdir(src_root)):
    res = os.path.join(src_root, name, 'res')
    if not os.path.isdir(res):
        continue
    files = {}
    for folder in os.listdir(res):
        if too_new.search(folder):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if f.endswith('.xml'):
                files[(folder, f)] = open(path, encoding='utf-8').read()
            else:
                os.makedirs(os.path.join(dst_root, name, folder), exist_ok=True)
                shutil.copy(path, os.path.join(dst_root, name, folder, f))
    macros = {}
    for text in files.values():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for (folder, f), text in files.items():
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        if folder.startswith('values'):
            text = re.sub(r'<attr name="android:lStar"[^>]*/>', '<attr name="android_lStar" format="float"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
        if folder.startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        os.makedirs(os.path.join(dst_root, name, folder), exist_ok=True)
        open(os.path.join(dst_root, name, folder, f), 'w', encoding='utf-8').write(text)
EOF

for res in $T/aar-res/*; do
    resdirs+=(-S "$res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.apk

base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.apk
android_custom_package=com.quaretix.pairdevice
EOF

