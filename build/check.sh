#!/bin/bash
# Compiles offline and prints the compiler errors only (for quick checks while writing code).
cd "$(dirname "$0")/.."
mvn -o -B compile 2>&1 | grep -E '^\[ERROR\]|^e: |error:|BUILD' | grep -v 'To see the full stack\|Re-run Maven\|For more information\|^\[ERROR\] *$' | head -${1:-300}
