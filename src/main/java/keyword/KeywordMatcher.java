/*
 * Multi-keyword matching in the Aho-Corasick style. build inserts each keyword into a fresh
 * hash-map trie and gives every node a failure link to its longest proper suffix found in the
 * trie. It then publishes the finished trie through an atomic reference, so a concurrent
 * containsKeyword reads a complete trie rather than one still being built. Matching scans the text
 * once and falls back along failure links on a miss. A shared instance is exposed, but the public
 * constructor also allows separate ones.
 */
package keyword;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * AhoCorasick 算法
 */
public class KeywordMatcher {
    //  Trie 树的根节点
    public final AtomicReference<TrieNode> root = new AtomicReference<>();
    public static final KeywordMatcher instance = new KeywordMatcher();
    // 单例模式由 JVM 保证的
    public static KeywordMatcher getInstance() {
        return instance;

    }

    public KeywordMatcher() {
        root.set(new TrieNode());
    }

    /**
     * 构建  Trie 树和失败指针
     */
    public void build(List<String> keywords) {

        // 创建新的 Trie 树
        TrieNode trieNode = new TrieNode();
        // 插入所有关键词
        for (String keyword : keywords) {
            // Duplicate keywords follow the same path and set the same end flag again. An empty
            // keyword marks the root itself, which containsKeyword never checks because the root
            // has no failure link.
            insert(trieNode, keyword);
        }
        // 计算失败指针
        computeFailureLinks(trieNode);
        // 更新根节点,保证 containsKeyword 方法的原子可见性
        root.set(trieNode);
    }

    /**
     *  插入关键词，字符映射Trie节点
     */
    public final void insert(TrieNode node, String keyword) {
        for (char c : keyword.toCharArray()) {
            // Each character either follows an existing edge or creates one, so keywords with a
            // shared prefix share nodes; "ab" and "ac" use a single node for 'a'.
            node = node.children.computeIfAbsent(c, key -> new TrieNode());
        }
        node.endOfWord = true;
    }

    /**
     *   广度优先计算失败指针：
     *         根节点的所有子节点的失败指针都指向根节点，并进入队列。
     *         对于队列中的每个节点，沿其失败指针链查找含有相同字符子节点的节点，
     *         找到则子节点的失败指针指向该节点的对应子节点，找不到则指向根节点。
     */
    public final void computeFailureLinks(TrieNode root) {
        //  Java 提供了 Queue 接口。广度优先遍历查看
        Queue<TrieNode> queue = new LinkedList<>();
        //  构造 的每个分支的下一级子节点指向父节点
        for (TrieNode child : root.children.values()) {
            // Depth-one nodes fall back to the root because their only proper suffix is the empty
            // one.
            child.failure = root;
            queue.add(child);
        }

        while (!queue.isEmpty()) {
            TrieNode current = queue.poll();
            for (Map.Entry<Character, TrieNode> entry : current.children.entrySet()) {
                char keyChar = entry.getKey();
                TrieNode child = entry.getValue();
                // Breadth-first order means every shallower node already has its failure link when
                // a child's link is derived from it.
                queue.add(child);

                // 计算失败指针
                TrieNode failureNode = current.failure;
                // Walks to ever shorter suffixes until one can be extended by the same character;
                // with "she" and "he", the 'e' child of "sh" starts from the "h" node (the failure
                // of "sh"), whose 'e' child becomes its link.
                while (failureNode != null && !failureNode.children.containsKey(keyChar)) {
                    failureNode = failureNode.failure;
                }
                // If the chain runs past the root, whose failure is null, no suffix can be
                // extended and the child falls back to the root.
                child.failure = failureNode != null ? failureNode.children.get(keyChar) : root;
            }
        }

    }

    /**
     * 匹配关键字
     */
    public boolean containsKeyword(String text) {
        TrieNode current = root.get();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            //  匹配失败跳转到失败指针位置重新匹配。
            while (current != null && !current.children.containsKey(c)) {
                current = current.failure;
            }
            // Only the root has a null failure link, so null means even the root has no edge for
            // c; matching restarts at the root with the next character.
            if (current == null) {
                current = root.get();
                continue;
            }
            current = current.children.get(c);
            // Stops at the first keyword ending at the current node or at a node on its failure
            // chain (the root excluded). Empty text returns false.
            for (TrieNode n = current; n != null && n.failure != null; n = n.failure) {
                if (n.endOfWord) {
                    return true;
                }
            }
        }
        return false;
    }


    //------------------------- 内部类------------------------------------------------------------------

    /**
     *  基于哈希表的 Trie 树:每个节点包含一个 Map，其中键是字符，值是子节点。
     */
    public static class TrieNode {
        /**
         * 每一个 TrieNode 包含一个 children 属性，用于存储该节点的子节点。
         * 子节点映射：
         *   键是字符，值是对应字符的子节点(是一个TrieNode)
         */
        public Map<Character, TrieNode> children = new HashMap<>();
        //  Aho-Corasick 算法的失败指针，用于在匹配失败时跳转到其他节点。
        public TrieNode failure;
        //  标记当前节点是否是某个关键字的结尾
        public boolean endOfWord;
        public TrieNode() {
            this.failure = null;
            this.endOfWord = false;
        }
    }
}
