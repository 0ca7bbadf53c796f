#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes on the class path, makes R.java and the resource APK with
# Debian's aapt, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for scope_dir in "$target"/aars/*; do
  scope=${scope_dir##*/}
  classes=$target/classes
  [[ $scope == test ]] && classes=$target/test-classes
  for aar in "$scope_dir"/*.aar; do
    name=$(basename "$aar" .aar)
    out=$target/aar-res/$name
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    # The AAR's classes and bundled jars go on the class path.
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      # unzip exits 11 when the jar has no META-INF to leave out.
      [[ -f $jar ]] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [[ $? == 11 ]]; }
    done
    [[ $scope == test ]] && continue
    if [[ -d $out/res ]]; then
      # aapt v1 rejects some of what aapt2 accepts in AAR resources.
      find "$out/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' {} +
      find "$out/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
      res_args+=(-S "$out/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [[ -n $pkg && -d $out/res ]] && packages+=("$pkg")
  done
done

aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  -m -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dravolin
EOF

# copy-dependencies never clears its folder, and a stale AAR would collide with a newer one.
rm -rf "$target/aars"
