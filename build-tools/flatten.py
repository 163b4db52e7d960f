#!/usr/bin/env python3
"""Turns seed.txt into the flat <dependencies> block of ../pom.xml (between the FLAT markers).

AndroidX POMs do not resolve in Maven (aar artifacts named without a type, exact version ranges), so the
pom lists every artifact of the tree flat, with an exact version, its type and a *:* exclusion.
The tree is collected (not resolved) by maven-dependency-plugin 3.8.1 from a seed pom; the highest
version of each artifact wins, AndroidX groups are aligned to one version, and KMP root artifacts give
way to their -android/-jvm artifact. Version-range conflicts are pinned in the seed and collected again.
Run from anywhere: python3 build-tools/flatten.py
"""
import os, re, subprocess, sys, tempfile, urllib.error, urllib.request

HERE = os.path.dirname(os.path.abspath(__file__))
POM = os.path.join(HERE, "..", "pom.xml")
M2 = os.path.expanduser("~/.m2/repository")
ALIGNED = ("androidx.compose.ui", "androidx.compose.foundation", "androidx.compose.animation",
           "androidx.compose.runtime", "androidx.lifecycle", "androidx.activity", "androidx.navigation",
           "androidx.fragment", "androidx.savedstate", "androidx.compose.material")
PINNED = {"org.robolectric:nativeruntime-dist-compat": "1.0.19"}


def seed():
    for line in open(os.path.join(HERE, "seed.txt")):
        line = line.strip()
        if line and not line.startswith("#"):
            g, a, v, *rest = line.split(":")
            yield g, a, v, (rest[0] if rest and rest[0] else "jar"), (rest[1] if len(rest) > 1 else "compile")


def dep(g, a, v, t, s, exclude=False):
    x = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    t, _, classifier = t.partition(":")
    x += "" if t == "jar" else f"<type>{t}</type>"
    x += f"<classifier>{classifier}</classifier>" if classifier else ""
    x += "" if s == "compile" else f"<scope>{s}</scope>"
    if exclude:
        x += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return x + "</dependency>"


def collect(pins):
    managed = "".join(dep(*k.split(":"), v, t, "compile")  # POMs name one artifact with either type
                      for k, v in {**PINNED, **pins}.items() for t in ("jar", "aar"))
    deps = "".join(dep(*d) for d in seed())
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>seed</groupId><artifactId>seed</artifactId><version>1</version>
<dependencyManagement><dependencies>{managed}</dependencies></dependencyManagement>
<dependencies>{deps}</dependencies></project>"""
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(pom)
        out = os.path.join(d, "tree.txt")
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                            "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-Dverbose",
                            f"-DoutputFile={out}"], capture_output=True, text=True)
        return r.returncode, (open(out).read() if os.path.exists(out) else ""), r.stdout + r.stderr


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.-]", v)]


def exists(g, a, v):
    if os.path.exists(os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")):
        return True
    try:
        urllib.request.urlopen(f"https://repo.maven.apache.org/maven2/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
        return True
    except urllib.error.HTTPError:
        return False


def packaging(g, a, v):
    path = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    if os.path.exists(path):
        text = open(path).read()
    else:
        url = f"https://repo.maven.apache.org/maven2/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        try:
            text = urllib.request.urlopen(url).read().decode()
        except urllib.error.HTTPError:
            sys.exit(f"not in the registry: {g}:{a}:{v}")
    m = re.search(r"<packaging>(\w+)</packaging>", text)
    if m and m.group(1) in ("aar", "jar"):
        return m.group(1)
    if m and m.group(1) == "pom":  # Gradle-only files: the release variant's, e.g. a-v-release.aar
        module = urllib.request.urlopen(f"https://repo.maven.apache.org/maven2/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.module").read().decode()
        f = re.search(rf'"name": "{re.escape(a)}-{re.escape(v)}-(release)\.(aar|jar)"', module)
        return f"{f.group(2)}:{f.group(1)}" if f else "pom"
    try:  # no packaging named: ask which file the registry holds
        urllib.request.urlopen(urllib.request.Request(
            f"https://repo.maven.apache.org/maven2/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.aar", method="HEAD"))
        return "aar"
    except urllib.error.HTTPError:
        return "jar"


def main():
    pins = {}
    while True:
        rc, tree, log = collect(pins)
        conflict = re.search(r"version conflict among \[?(.*)", log)
        missing = re.search(r"No versions available for ([\w.\-]+):([\w.\-]+):\w+:\[([\w.\-]+)", log)
        if rc == 0:
            break
        if missing:  # an exact range that the registry lacks: pin to the seed's version of that group
            g, a, v = missing.groups()
            if f"{g}:{a}" in pins:
                sys.exit(log)
            pins[f"{g}:{a}"] = max((sv for sg, _, sv, _, _ in seed() if sg == g), key=vkey, default=v)
            print("pinned", g, a, pins[f"{g}:{a}"], file=sys.stderr)
            continue
        if not conflict:
            sys.exit(log)
        # e.g. "... -> androidx.appcompat:appcompat-resources:aar:[1.7.1,1.7.1], ..." : pin the highest
        found = re.findall(r"([\w.\-]+):([\w.\-]+):\w+:\[([\w.\-]+),", conflict.group(1))
        g, a, _ = found[0]
        if f"{g}:{a}" in pins:
            sys.exit(log)
        pins[f"{g}:{a}"] = max((v for fg, fa, v in found if (fg, fa) == (g, a)), key=vkey)
        print("pinned", g, a, pins[f"{g}:{a}"], file=sys.stderr)
    best, scope = {}, {}
    for g, a, t, v, s in re.findall(r"([\w.\-]+):([\w.\-]+):(\w+):([\w.\-]+):(compile|runtime|test|provided)", tree):
        key = (g, a)
        if key not in best or vkey(v) > vkey(best[key]):
            best[key] = v
        scope[key] = "compile" if s != "test" and scope.get(key) != "test" else scope.get(key, s)
    for (g, a, v, t, s) in seed():
        scope[(g, a)] = s
    for group in ALIGNED:
        top = max((v for (g, a), v in best.items() if g == group), key=vkey, default=None)
        for key in best:
            if key[0] == group and exists(*key, top):
                best[key] = top
    for key, v in best.items():  # Central lacks some versions: the next one it has
        if not exists(*key, v):
            listed = re.findall(r"<version>([^<]+)</version>", urllib.request.urlopen(
                f"https://repo.maven.apache.org/maven2/{key[0].replace('.', '/')}/{key[1]}/maven-metadata.xml").read().decode())
            best[key] = min((x for x in listed if vkey(x) > vkey(v) and not re.search("alpha|beta|rc", x)), key=vkey)
            print("raised", *key, v, "->", best[key], file=sys.stderr)
    for g, a in list(best):
        if (g, a + "-android") in best or (g, a + "-jvm") in best:
            del best[(g, a)]
    rows = []
    for (g, a), v in sorted(best.items()):
        s = scope[(g, a)]
        if g == "org.jetbrains.kotlin" or (g == "org.robolectric" and a == "android-all-instrumented"):
            continue
        t = packaging(g, a, v)
        if t != "pom":
            rows.append("    " + dep(g, a, v, t, s, exclude=True))
    rows.append("    " + dep("org.robolectric", "android-all", "15-robolectric-14663667-2", "jar", "provided", exclude=True))
    text = open(POM).read()
    start, end = "<!-- FLAT: made by build-tools/flatten.py -->", "<!-- /FLAT -->"
    head, rest = text.split(start)
    _, tail = rest.split(end)
    open(POM, "w").write(head + start + "\n" + "\n".join(rows) + "\n    " + end + tail)
    print(len(rows), "dependencies", file=sys.stderr)


if __name__ == "__main__":
    main()
