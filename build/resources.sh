#!/bin/bash
# Unpacks every AAR, puts their classes in target/aar-classes, pins the ids of the first commit's
# R$id files, compiles all resources with Debian's aapt and writes Robolectric's test config.
set -e
T=${T:-target}
mkdir -p $T/aar-classes $T/generated-sources/r $T/test-classes stubs/java
TA=$(cd $T && pwd)
# ids keep the values of the first commit's R$id classes
mkdir -p $T/pinned/values
{ echo '<resources>'; find src/main/java -name 'R$id.java' -exec cat {} + | grep -oE "int [A-Za-z0-9_]+ = [0-9]+" | sort -u |
  awk '{printf "<item type=\"id\" name=\"%s\"/><public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $2, $2, $4}'; echo '</resources>'; } > $T/pinned/values/public.xml
res=(-S src/main/res -S $T/pinned)
pkgs=()
for f in $T/aar/*.aar; do d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d; done
# aapt v1 refuses a format on an attribute that the framework already defines, and aapt2's <id/> tag
sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g; s/<id name=/<item type="id" name=/g' $T/aar/*/res/values/values.xml
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/aar-classes
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes; done
  if [ -d $d/res ]; then
    # aapt needs every id declared before a layout refers to it
    mkdir -p $d/res/values; touch $d/R.txt; { echo '<resources>'; awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' $d/R.txt; echo '</resources>'; } > $d/res/values/ids-from-r.xml
    res+=(-S $d/res)
  fi
  [ -f $d/R.txt ] && [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
# Kotlin finds top-level functions of the libraries (bundleOf, ...) through their .kotlin_module files
find $T/aar-classes/META-INF -type f ! -name "*.kotlin_module" -delete
for f in $T/test-aar/*.aar; do [ -f "$f" ] || continue; unzip -qo $f classes.jar -d $T/test-aar && unzip -qo $T/test-aar/classes.jar -d $T/test-classes -x "META-INF/*"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$TA/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.nornenix.th
P
