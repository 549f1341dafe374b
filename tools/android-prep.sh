#!/bin/sh
# Puts the AARs' classes on the class path and makes R and the resource package with aapt.
set -e
t=target
rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S="-S src/main/res"; P=""
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); mkdir -p $t/aar-x/$n; (cd $t/aar-x/$n && unzip -qo ../../aar/$n.aar)
  [ -f $t/aar-x/$n/classes.jar ] && (cd $t/classes && unzip -qo ../aar-x/$n/classes.jar -x 'META-INF/*')
  [ -d $t/aar-x/$n/res/values ] && sed -i "s#<id name=\"\([^\"]*\)\"/>#<item type=\"id\" name=\"\1\"/>#g" $t/aar-x/$n/res/values/*.xml
  if [ -d $t/aar-x/$n/res ] && [ -n "$(ls $t/aar-x/$n/res)" ]; then S="$S -S $t/aar-x/$n/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-x/$n/AndroidManifest.xml | head -1)
  # androidx.cardview.R is in the sources already (src/main/java/androidx/cardview/R.java).
  [ -n "$p" ] && [ "$p" != androidx.cardview ] && P="$P:$p"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $S $A -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${P#:}"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.prinevio.videoeditor
P
