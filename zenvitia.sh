#!/bin/sh
# Starts ZenviTia from the build in target/ (mvn package makes target/jterm.jar and target/lib).
home="$(cd "$(dirname "$0")/target" && pwd)"
exec java -Dzenvitia.home="$home" -cp "$home/jterm.jar:$home/lib/*" zenvitia.ZenviTia "$@"
