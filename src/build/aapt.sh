#!/usr/bin/env bash
# Called by pom.xml: unpacks each aar that Maven copied into $1, then compiles src/main/res over
# their res with Debian's aapt into R for the app and each aar package, and the resource apk that
# Robolectric loads.
set -euo pipefail
aars=$1 framework=$2 target=$3
cd "$(dirname "$0")/../.."
args=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    if [ -d "$dir/res" ]; then
        # this aapt rejects <id name="x"/> in values
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
        args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
