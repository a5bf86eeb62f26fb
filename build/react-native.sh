#!/usr/bin/env bash
# Installs React Native 0.55.4 (its AAR and POM, shipped in the npm package) into the local Maven repository,
# unless it is there already. The npm registry is the only one that serves this AAR.
set -euo pipefail
repo=${MAVEN_REPO:-$HOME/.m2/repository}
[ -f "$repo/com/facebook/react/react-native/0.55.4/react-native-0.55.4.aar" ] && exit 0
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
(cd "$tmp" && npm pack -q react-native@0.55.4 >/dev/null && tar xzf react-native-0.55.4.tgz package/android)
dir=$tmp/package/android/com/facebook/react/react-native/0.55.4
mvn -B -q -Dmaven.repo.local="$repo" install:install-file -Dfile="$dir/react-native-0.55.4.aar" -DpomFile="$dir/react-native-0.55.4.pom" \
  -Dpackaging=aar -DgroupId=com.facebook.react -DartifactId=react-native -Dversion=0.55.4
