#!/usr/bin/env python3
"""Compiles the whole tree, prints each file's errors, and rewrites out-of-build.txt.

Run from the project's root:  python3 build/compile-status.py [--quiet]

Each round runs the real build (mvn compile) with a trial out-of-build list, so that what this
script finds to compile is what the build compiles. Round one leaves out only the pieces (A.N.java)
and the extra copies of a class; every other file of src/main/java is compiled and every error is
shown. A file with an error goes out, and so does every file that uses a class that only an
out-of-build file defines; the rounds go on until the set compiles. The list it writes names each
file that is out, grouped by reason (paths relative to src/main/java).
"""
import collections, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
BUILD_SRC = os.path.join(ROOT, "target/build-src")
LIST = os.path.join(ROOT, "out-of-build.txt")
WORK = os.path.join(ROOT, "target/compile-status")
FIRST = "68e4d2ce7dd36a02136c9a663e1bd843ef187a9c"

GROUPS = [
    ("piece", "Pieces (A.N.java) of a class split over several files: their members are to be merged into A."),
    ("duplicate", "Another copy of a class that a fuller file defines; that file is the one built."),
    ("error", "Errors of their own: missing types, members or resources (the script prints them)."),
    ("uses", "Use a class that only an out-of-build file defines."),
    ("new", "Added files that do not compile yet: fix them."),
]

DECL_JAVA = re.compile(r"^(?:(?:public|protected|private|abstract|final|static|sealed|non-sealed|strictfp)\s+)*"
                       r"(?:class|interface|enum|record|@interface)\s+([A-Za-z_$][\w$]*)", re.M)
DECL_KT = re.compile(r"^(?:(?:public|internal|private|protected|open|abstract|sealed|data|enum|annotation|inline|value|"
                     r"inner|final|expect|actual|fun|const|lateinit|suspend|operator|infix|tailrec|external)\s+)*"
                     r"(?:class|interface|object|typealias|fun\s+interface)\s+([A-Za-z_][\w]*)", re.M)
DECL_KT_MEMBER = re.compile(r"^(?:(?:public|internal|private|inline|suspend|operator|infix|tailrec|const|"
                            r"@JvmStatic|@JvmOverloads)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?"
                            r"(?:[\w.<>?, ]+\.)?([A-Za-z_]\w*)", re.M)
PACKAGE = re.compile(r"^\s*package\s+([\w.]+)", re.M)
IMPORT = re.compile(r"^\s*import\s+(static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$", re.M)
COMMENT = re.compile(r"//[^\n]*|/\*.*?\*/", re.S)
STRING = re.compile(r'"(?:\\.|[^"\\\n])*"')
IDENT = re.compile(r"[A-Za-z_$][\w$]*(?:\.[A-Za-z_$][\w$]*)*")
PIECE = re.compile(r"^(.+)\.(\d+)\.(java|kt)$")
ERR = re.compile(r"^\[ERROR\] (/\S+?\.(?:java|kt))(?::\[(\d+),(\d+)\]|: \((\d+), (\d+)\)) (.*)$")


def sources():
    out = []
    for root, _, files in os.walk(SRC):
        for f in files:
            if f.endswith((".java", ".kt")):
                out.append(os.path.relpath(os.path.join(root, f), SRC))
    return sorted(out)


def first_commit_files():
    try:
        names = subprocess.run(["git", "ls-tree", "-r", "--name-only", FIRST, "src/main/java"], cwd=ROOT,
                               capture_output=True, text=True, check=True).stdout.split()
    except subprocess.CalledProcessError:
        return None
    moved = subprocess.run(["git", "diff", "-M", "--name-status", FIRST, "--", "src/main/java"], cwd=ROOT,
                           capture_output=True, text=True).stdout.splitlines()
    names += [row.split("\t")[2] for row in moved if row.startswith("R")]   # renamed since: still theirs
    return {os.path.relpath(n, "src/main/java") for n in names}


class Index:
    """Which file defines which names, and which project names each file uses (read as text)."""

    def __init__(self, files):
        self.defines = {}             # file -> set of fqns
        self.definers = collections.defaultdict(set)  # fqn -> files
        self.by_package = collections.defaultdict(dict)  # package -> simple name -> fqn
        self.uses = {}
        texts = {}
        for f in files:
            with open(os.path.join(SRC, f), encoding="utf-8", errors="replace") as h:
                text = h.read()
            texts[f] = text
            m = PACKAGE.search(text)
            pkg = m.group(1) if m else ""
            names = set(DECL_JAVA.findall(text)) if f.endswith(".java") else \
                set(DECL_KT.findall(text)) | set(DECL_KT_MEMBER.findall(text))
            fq = {(pkg + "." + n) if pkg else n for n in names}
            self.defines[f] = fq
            for q in fq:
                self.definers[q].add(f)
                self.by_package[pkg][q.rsplit(".", 1)[-1]] = q
        for f, text in texts.items():
            self.uses[f] = self._uses(f, text)

    def _uses(self, f, text):
        m = PACKAGE.search(text)
        pkg = m.group(1) if m else ""
        body = STRING.sub('""', COMMENT.sub(" ", text))
        used = set()
        wild = [pkg]
        for static, name, star in IMPORT.findall(body):
            if star:
                wild.append(name)
                if name in self.definers:
                    used.add(name)
                continue
            parts = name.split(".")
            for i in range(len(parts), 0, -1):   # a.b.C.Inner or a.b.C.member -> a.b.C
                q = ".".join(parts[:i])
                if q in self.definers:
                    used.add(q)
                    break
        tokens = set(IDENT.findall(body))
        simple = set()
        for t in tokens:
            parts = t.split(".")
            simple.add(parts[0])
            if len(parts) > 1:
                for i in range(len(parts), 1, -1):
                    q = ".".join(parts[:i])
                    if q in self.definers:
                        used.add(q)
                        break
        for p in wild:
            names = self.by_package.get(p, {})
            for s in simple & names.keys():
                used.add(names[s])
        return used - self.defines[f]


def run_build(out):
    os.makedirs(WORK, exist_ok=True)
    trial = os.path.join(WORK, "trial-list.txt")
    with open(trial, "w") as h:
        h.write("\n".join(sorted(out)) + "\n")
    log = os.path.join(WORK, "mvn.log")
    with open(log, "w") as h:
        rc = subprocess.run(["mvn", "-B", "compile", "-Dout.list=" + trial, "-Dkapt.phase=none"], cwd=ROOT, stdout=h,
                            stderr=subprocess.STDOUT).returncode
    errors = collections.defaultdict(list)
    other = []
    with open(log, encoding="utf-8", errors="replace") as h:
        lines = [line.rstrip("\n") for line in h]
    for i, line in enumerate(lines):
        m = ERR.match(line)
        if not m:
            continue
        path = m.group(1)
        ln = m.group(2) or m.group(4)
        msg = m.group(6)
        if i + 1 < len(lines) and lines[i + 1].lstrip().startswith("symbol:"):   # javac's next line
            msg += " (" + " ".join(lines[i + 1].split()[1:]) + ")"
        if path.startswith(BUILD_SRC + "/"):
            errors[os.path.relpath(path, BUILD_SRC)].append(f"{ln}: {msg}")
        else:
            other.append(f"{os.path.relpath(path, ROOT)}:{ln}: {msg}")
    return rc, errors, other, log


def main():
    quiet = "--quiet" in sys.argv
    files = sources()
    first = first_commit_files()
    index = Index(files)
    reason = {}
    for f in files:
        if PIECE.match(os.path.basename(f)):
            reason[f] = "piece"
    # one copy of each class: the largest file that defines it
    for q, fs in index.definers.items():
        fs = [f for f in fs if f not in reason]
        if len(fs) > 1:
            keep = max(fs, key=lambda f: os.path.getsize(os.path.join(SRC, f)))
            for f in fs:
                if f != keep:
                    reason[f] = "duplicate"
    all_errors = {}
    rnd = 0
    while True:
        rnd += 1
        rc, errors, other, log = run_build(set(reason))
        n_err = sum(len(v) for v in errors.values())
        print(f"round {rnd}: {len(files) - len(reason)} files in, {len(errors)} with errors ({n_err} errors)",
              flush=True)
        if other:
            print("errors outside src/main/java (fix these by hand):")
            print("\n".join(other[:200]))
            sys.exit(1)
        if rc == 0:
            break
        if not errors:
            print(f"the build failed with no error in a source file: see {log}")
            sys.exit(1)
        for f, errs in errors.items():
            all_errors[f] = [f"(round {rnd})"] + errs
            reason[f] = "error"
        # whatever uses a class that no file in the build defines goes out too
        changed = True
        while changed:
            changed = False
            avail = collections.Counter()
            for f in files:
                if f not in reason:
                    for q in index.defines[f]:
                        avail[q] += 1
            for f in files:
                if f in reason:
                    continue
                if any(avail[q] == 0 for q in index.uses[f]):
                    reason[f] = "uses"
                    changed = True
    if first is not None:
        for f in reason:
            if f not in first and reason[f] in ("error", "uses"):
                reason[f] = "new"
    write_list(reason)
    report = os.path.join(WORK, "errors-by-file.txt")
    with open(report, "w") as h:
        for f in sorted(all_errors):
            h.write(f"== {f} ({reason.get(f)})\n")
            for e in all_errors[f]:
                h.write(f"   {e}\n")
    if not quiet:
        for f in sorted(all_errors):
            print(f"== {f}")
            for e in all_errors[f]:
                print(f"   {e}")
    counts = collections.Counter(reason.values())
    print(f"in the build: {len(files) - len(reason)} files; out: {len(reason)} "
          f"({', '.join(f'{k} {v}' for k, v in sorted(counts.items()))}); errors per file in {report}")


def write_list(reason):
    with open(LIST, "w") as h:
        h.write("# First-commit sources under src/main/java that the build does not compile yet, grouped by\n"
                "# reason (paths relative to src/main/java). Written by build/compile-status.py.\n")
        for key, text in GROUPS:
            names = sorted(f for f, r in reason.items() if r == key)
            if names:
                h.write(f"\n# {text}\n")
                h.write("\n".join(names) + "\n")


if __name__ == "__main__":
    main()
