#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Android SDK, no Gradle).
#   android-prep.sh main <project.basedir> <project.build.directory>
#     - unpacks each AAR that maven-dependency-plugin copied to target/aar-files/
#       into target/aars/<same path>/, and its classes.jar (+ libs/*.jar) into target/classes
#     - runs Debian's aapt: R.java for the app AND for every AAR's package (same ids),
#       (an apklib is unpacked the same way: its src/ is a source root, its res/ joins aapt)
#       plus the resource apk target/meilin.ap_ that Robolectric loads
#   android-prep.sh test <project.build.directory>
#     - classes.jar of the test-scope AARs (androidx.test:monitor, ...) into target/test-classes
# Needs Debian's packages: aapt android-framework-res unzip
set -euo pipefail

# extract a jar's classes (not its META-INF/) into a folder; a jar that holds nothing else
# (support-v4's classes.jar: the split modules hold the code) is skipped
unjar() {
  local names
  names=$(unzip -Z1 "$1")
  grep -qv '^META-INF/' <<<"$names" || return 0
  if grep -q '^META-INF/' <<<"$names"; then
    unzip -qq -o "$1" -x 'META-INF/*' -d "$2"
  else
    unzip -qq -o "$1" -d "$2"   # -x with no match makes unzip print a caution
  fi
}

unpack_classes() { # <dir with .aar files> <dir to unpack each aar into> <classes output dir>
  local src=$1 work=$2 out=$3 aar rel d
  mkdir -p "$out"
  [ -d "$src" ] || return 0
  while IFS= read -r -d '' aar; do
    rel=${aar#"$src"/}
    rel=${rel%.aar}
    d=$work/${rel%.apklib}
    rm -rf "$d" && mkdir -p "$d"
    unzip -qq -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar" "$out"; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unjar "$j" "$out"; fi; done
  done < <(find "$src" \( -name '*.aar' -o -name '*.apklib' \) -print0 | sort -z)
}

mode=$1
case "$mode" in
  main)
    base=$2; build=$3
    fw=/usr/share/android-framework-res/framework-res.apk
    command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
    [ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

    unpack_classes "$build/aar-files" "$build/aars" "$build/classes"

    gen=$build/generated-sources/r
    rm -rf "$gen" && mkdir -p "$gen"
    args=(package -f -m --auto-add-overlay
          -M "$base/src/main/AndroidManifest.xml"
          -I "$fw"
          -J "$gen"
          -F "$build/meilin.ap_"
          -S "$base/src/main/res")
    [ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")

    # each AAR: res/ joins as an overlay (the app's res comes first and wins);
    # its manifest package gets an R class with the same ids as the app's R
    pkgs=()
    while IFS= read -r -d '' man; do
      d=$(dirname "$man")
      # androidx res (qmui's appcompat 1.3.1) clashes with the support library's: R only
      # qmui's layouts and styles need ConstraintLayout and androidx: only its attrs join
      case "$d" in "$build/aars/com/qmuiteam/"*)
        mkdir -p "$d/res-attrs/values"
        python3 - "$d/res/values/values.xml" "$d/res-attrs/values/values.xml" <<'PY'
import re, sys
s = open(sys.argv[1], encoding="utf-8").read()
keep = re.findall(r"<declare-styleable\b.*?</declare-styleable>|<attr\b[^>]*/>|<attr\b[^>]*[^/]>.*?</attr>", s, re.S)
open(sys.argv[2], "w", encoding="utf-8").write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(keep) + "\n</resources>\n")
PY
        args+=(-S "$d/res-attrs") ;;
      esac
      case "$d" in "$build/aars/androidx/"*|"$build/aars/com/qmuiteam/"*) ;; *)
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi ;;
      esac
      p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$man" | head -n 1)
      [ -n "$p" ] && pkgs+=("$p")
    done < <(find "$build/aars" -name AndroidManifest.xml -print0 | sort -z)
    if [ ${#pkgs[@]} -gt 0 ]; then
      args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" com.lzy.widget com.meilin.cpprh | sort -u | paste -sd: -)")
    fi
    aapt "${args[@]}"
    ;;
  test)
    build=$2
    unpack_classes "$build/test-aar-files" "$build/test-aars" "$build/test-classes"
    ;;
  *) echo "usage: $0 main <basedir> <builddir> | test <builddir>" >&2; exit 2 ;;
esac
