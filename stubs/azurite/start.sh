#!/bin/bash
# Build-time helper, not app code: installs Azurite (npm azurite@3.37.0), the served Azure Storage emulator, into
# this git-ignored folder and starts its blob service on 127.0.0.1:10000 in the background, once.
set -e
cd "$(dirname "$0")"
if (exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null; then exit 0; fi
[ -x node_modules/.bin/azurite-blob ] || npm install --no-save --no-audit --no-fund --loglevel=error azurite@3.37.0 >/dev/null
nohup node_modules/.bin/azurite-blob --blobHost 127.0.0.1 --blobPort 10000 --inMemoryPersistence --skipApiVersionCheck --silent > azurite.log 2>&1 &
for _ in $(seq 1 60); do
	(exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null && exit 0
	sleep 0.5
done
echo "azurite did not start; see stubs/azurite/azurite.log" >&2
exit 1
