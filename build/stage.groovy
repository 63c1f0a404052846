// build/stage.groovy -- the staged compile.
//
// Run by maven-scripting-plugin:eval in 'initialize', after build/aar.groovy.  Bindings: project, log.
// The compile takes src/main/java minus the paths listed in build/out-of-build.txt (one path a
// line, relative to src/main/java: a file, or a folder and all below it; '#' starts a comment).
// Those files are copied to target/staged/java, which becomes the compile source root in place of
// src/main/java; stubs/java (the stand-ins for what is not served) is added beside it, and
// stubs/server (the replacement servers, test code) beside src/test/java.
import java.nio.file.*

File base = project.basedir
File src = new File(base, 'src/main/java')
File staged = new File(project.build.directory, 'staged/java')
List<String> out = new File(base, 'build/out-of-build.txt').readLines('UTF-8')
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }.collect { it.replaceAll(/\/+$/, '') }
Set<String> outSet = out as Set
def isOut = { String rel ->
    String p = rel
    while (true) {
        if (outSet.contains(p)) return true
        int i = p.lastIndexOf('/')
        if (i < 0) return false
        p = p.substring(0, i)
    }
}
staged.deleteDir()
// no class of an earlier build may stand in for a file that is now out of the build
new File(project.build.outputDirectory).deleteDir()
int kept = 0, left = 0
Path root = src.toPath()
Files.walk(root).filter { Files.isRegularFile(it) }.forEach { Path f ->
    String rel = root.relativize(f).toString().replace(File.separatorChar, '/' as char)
    if (isOut(rel)) { left++; return }
    Path t = staged.toPath().resolve(rel)
    Files.createDirectories(t.parent)
    Files.copy(f, t)
    kept++
}
project.compileSourceRoots.remove(src.path)
project.compileSourceRoots.remove(src.absolutePath)
project.addCompileSourceRoot(staged.path)
File stubs = new File(base, 'stubs/java')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
// stubs/server: the replacement servers the tests (and the start) run in-process, with their seed data.
File stubServer = new File(base, 'stubs/server/java')
if (stubServer.isDirectory()) project.addTestCompileSourceRoot(stubServer.path)
File stubData = new File(base, 'stubs/server/resources')
if (stubData.isDirectory()) project.addTestResource(new org.apache.maven.model.Resource(directory: stubData.path))
log.info("stage: ${kept} files of src/main/java in the build, ${left} out (build/out-of-build.txt)")
return null
