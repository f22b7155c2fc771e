#!/bin/sh
# Builds the stand-in MATLAB root (not MATLAB) into the folder given: copies this folder's bin/,
# VersionInfo.xml and toolbox/ there and compiles the stand-ins of libut, libmx and libeng into
# bin/glnxa64/.
set -e
here="$(cd "$(dirname "$0")" && pwd)"
root="$1"
mkdir -p "$root"
cp -R "$here/bin" "$here/toolbox" "$here/VersionInfo.xml" "$root/"
for lib in ut mx eng; do
  gcc -shared -fPIC -O2 -Wall -o "$root/bin/glnxa64/lib$lib.so" -Wl,-soname,lib$lib.so "$here/src/lib$lib.c"
done
