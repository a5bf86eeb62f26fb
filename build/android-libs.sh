#!/usr/bin/env bash
# Links the first commit's files that are in the build into target/src-in (all of src/main/java less the files
# listed in build/not-in-build.txt), unpacks the AAR dependencies (copied to target/aars) and links the
# resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/src-in; mkdir -p target/src-in
declare -A out=()
while read -r f; do [ -n "$f" ] && out[$f]=1; done < <(grep -v '^#' build/not-in-build.txt)
while IFS= read -r -d '' f; do
  rel=${f#src/main/java/}
  [ -n "${out[$rel]:-}" ] && continue
  mkdir -p "target/src-in/$(dirname "$rel")"; ln -s "$PWD/$f" "target/src-in/$rel"
done < <(find src/main/java -type f -print0)
res=(); pkgs=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=target/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  # the AAR's classes and the jars it bundles in libs/ (React Native's infer-annotations)
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d target/classes -x 'META-INF/*' || [ $? = 11 ]  # 11: the jar has no META-INF
    unzip -q -o "$jar" -d target/android-classes -x 'META-INF/*' || [ $? = 11 ]
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# the packages the code imports R from; the hand-written R classes of the first commit are not generated
pkgs+=(car.wuba.saas.media car.wuba.saas.publish car.wuba.saas.ui car.wuba.saas.component car.wuba.saas.share
  car.wuba.saas.hybrid car.wuba.saas.rn com.android.hybrid com.dortefen.bangbang.uicomponents com.dortefen.android.datamanagerlibrary
  com.dortefen.android.library)
# assets: the app's (src/main/assets) and the tests' (a small font for the span test)
assets=(); for a in src/main/assets src/test/assets; do [ -d "$a" ] && assets+=(-A "$a"); done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
