/*
 * Walks a file tree lazily as a sequence. Each iterator keeps a stack of nodes, one per directory
 * being read, and gotoNext asks the top node for its next entry. It pushes a node for each
 * subdirectory it meets and pops a node once it is exhausted. Directories are listed only when
 * first reached. With the fixed bottom-up direction, every directory comes after all of its
 * contents.
 */
package app.files

import java.io.File
import java.util.ArrayDeque
import kotlin.io.FileWalkDirection

class FileTreeSequence(val root: File) : Sequence<File> {

    /**
     * Fixed, so createNode only ever builds BottomUpDirNode.
     */
    val direction = FileWalkDirection.BOTTOM_UP

    /**
     * Compared with the stack size in gotoNext. A directory reached at that depth is returned
     * without being entered.
     */
    val maxDepth: Int = Int.MAX_VALUE

    override fun iterator(): Iterator<File> = FileTreeIterator()

    /**
     * Each nextFile call yields one entry, then null once the node is exhausted, after which
     * gotoNext pops the node.
     */
    private abstract class FileNode(val root: File) {
        abstract fun nextFile(): File?
    }

    private abstract class DirectoryNode(rootDir: File) : FileNode(rootDir)

    private class SingleFileNode(rootFile: File) : FileNode(rootFile) {
        var visited: Boolean = false

        override fun nextFile(): File? {
            if (visited) return null
            visited = true
            return root
        }
    }

    // Yields the directory itself before its children
    private class TopDownDirNode(rootDir: File) : DirectoryNode(rootDir) {
        var rootVisited: Boolean = false
        var children: Array<File>? = null
        var index: Int = 0

        override fun nextFile(): File? {
            if (!rootVisited) {
                rootVisited = true
                return root
            }
            // Children are listed only after the directory itself has been yielded. A null or
            // empty listing ends the node.
            if (children != null && index >= children!!.size) return null
            if (children == null) {
                children = root.listFiles()
                if (children == null || children!!.isEmpty()) return null
            }
            return children!![index++]
        }
    }

    // Yields the directory's children before the directory itself
    private class BottomUpDirNode(rootDir: File) : DirectoryNode(rootDir) {
        var rootVisited: Boolean = false
        var children: Array<File>? = null
        var index: Int = 0
        /**
         * Set when listFiles returns null, so a failed listing is not retried and the node yields
         * only its own directory.
         */
        var listingFailed: Boolean = false

        override fun nextFile(): File? {
            if (!listingFailed && children == null) {
                children = root.listFiles()
                if (children == null) listingFailed = true
            }
            if (children != null && index < children!!.size) {
                return children!![index++]
            }
            if (!rootVisited) {
                rootVisited = true
                return root
            }
            return null
        }
    }

    private inner class FileTreeIterator : AbstractIterator<File>() {
        /**
         * The stack size equals the current depth, and the top node is the deepest directory being
         * read.
         */
        val stack: ArrayDeque<app.files.FileTreeSequence.FileNode> = ArrayDeque()

        /**
         * A root that is neither a directory nor a file yields an empty sequence.
         */
        init {
            val directory = root.isDirectory
            if (directory) {
                stack.push(createNode(root))
            } else if (root.isFile) {
                stack.push(SingleFileNode(root))
            } else {
                done()
            }
        }

        override fun computeNext() {
            val next = gotoNext()
            if (next != null) setNext(next) else done()
        }

        // Takes files from the top node, descending into subdirectories until maxDepth is reached
        private tailrec fun gotoNext(): File? {
            val topNode = stack.peek() ?: return null
            val file = topNode.nextFile()
            if (file == null) {
                stack.pop()
                return gotoNext()
            }
            // The node's own root is returned, not entered again. Example: if dir a lists file x
            // and then dir b, which holds file y, the walk yields x, pushes b, then yields y, b
            // and finally a.
            if (file == topNode.root || !file.isDirectory || stack.size >= maxDepth) {
                return file
            }
            stack.push(createNode(file))
            return gotoNext()
        }

        private fun createNode(file: File): DirectoryNode = when (direction) {
            FileWalkDirection.TOP_DOWN -> TopDownDirNode(file)
            FileWalkDirection.BOTTOM_UP -> BottomUpDirNode(file)
        }
    }
}
