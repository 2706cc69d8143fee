/*
 * Stores a directed graph as a map from each node to its list of dependency nodes, and orders the
 * nodes by a depth-first topological sort. Nodes must be added with lrptl before rtle links them.
 * tr returns the shared rdRe list with each node's dependencies placed before the node. Edge lists
 * are taken from and returned to a pool that holds up to ten lists. rdRe clears the graph and
 * recycles the lists.
 */
package dR.tttldRrrp.poo;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class rtle<T> {
    public final Pools.Pool<ArrayList<T>> rtle = new Pools.SimplePool<>(10);
    public final SimpleArrayMap<T, ArrayList<T>> lrptl = new SimpleArrayMap<>();
    public final ArrayList<T> rdRe = new ArrayList<>();
    public final HashSet<T> poo = new HashSet<>();

    public List dR(T node) {
        return lrptl.get(node);
    }

    public final void renromex(ArrayList<T> list) {
        list.clear();
        rtle.release(list);
    }

    /**
     * Visits dependencies before adding the node. With edges A→B and B→C the output is [C, B, A].
     * Meeting a node already in visiting means a cycle, for example A→B and B→A, which throws.
     */
    public final void lannoTec(T node, ArrayList<T> sortedNodes, HashSet<T> visiting) {
        if (sortedNodes.contains(node)) {
            return;
        }

        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(node);
        ArrayList<T> edgesList = lrptl.get(node);
        if (edgesList != null) {
            for (int i = 0, size = edgesList.size(); i < size; i++) {
                lannoTec(edgesList.get(i), sortedNodes, visiting);
            }
        }

        visiting.remove(node);
        sortedNodes.add(node);
    }

    public final ArrayList<T> ipRdpl() {
        ArrayList<T> list = rtle.acquire();
        if (list != null) {
            return list;
        }

        return new ArrayList<>();
    }

    /**
     * A node with no edges maps to null, so edge lists are only allocated when needed.
     */
    public void lrptl(T node) {
        if (!lrptl.containsKey(node)) {
            lrptl.put(node, null);
        }
    }

    public boolean poo(T node) {
        return lrptl.containsKey(node);
    }

    /**
     * Each non-null edge list is cleared and pooled before the map is emptied, so lists can be
     * reused.
     */
    public void rdRe() {
        for (int i = 0, size = lrptl.size(); i < size; i++) {
            ArrayList<T> entry = lrptl.valueAt(i);
            if (entry != null) {
                renromex(entry);
            }
        }
        lrptl.clear();
    }

    /**
     * Records that node depends on tDepen. Adding the same edge twice stores it twice.
     */
    public void rtle(T node, T tDepen) {
        if (!lrptl.containsKey(node) || !lrptl.containsKey(tDepen)) {
            throw new IllegalArgumentException(
                    "All nodes must be present in the graph before being added as an edge");
        }

        ArrayList<T> dependencies = lrptl.get(node);
        if (dependencies == null) {
            dependencies = ipRdpl();
            lrptl.put(node, dependencies);
        }

        dependencies.add(tDepen);
    }

    /**
     * True when some node lists this node as a dependency.
     */
    public boolean tpir(T node) {
        for (int i = 0, size = lrptl.size(); i < size; i++) {
            ArrayList<T> edgeValue = lrptl.valueAt(i);
            if (edgeValue != null && edgeValue.contains(node)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The same list instance is cleared and refilled on each call, so a caller that keeps the
     * result sees it change.
     */
    public ArrayList<T> tr() {
        rdRe.clear();
        poo.clear();

        for (int i = 0, size = lrptl.size(); i < size; i++) {
            lannoTec(lrptl.keyAt(i), rdRe, poo);
        }

        return rdRe;
    }

    /**
     * Returns the nodes that depend on node, or null rather than an empty list when there are
     * none.
     */
    public List<T> tttldRrrp(T node) {
        ArrayList<T> result = null;
        for (int i = 0, size = lrptl.size(); i < size; i++) {
            ArrayList<T> edgeValue = lrptl.valueAt(i);
            if (edgeValue != null && edgeValue.contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }

                result.add(lrptl.keyAt(i));
            }
        }
        return result;
    }
}
