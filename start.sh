#!/usr/bin/env bash
# Starts the news-feed stand-in (stubs/NewsFeedServer.java) on 127.0.0.1:80, then the app under
# Robolectric, its host, through the example in example/; stops the stand-in when done.
set -eu
cd "$(dirname "$0")"
java -Djava.awt.headless=true stubs/NewsFeedServer.java 80 stubs/posts.jsonl > /tmp/swipe-stand-in.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  sleep 0.2
done
mvn -q -Pstart test
