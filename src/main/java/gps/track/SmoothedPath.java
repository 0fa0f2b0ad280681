/*
 * Collects PathPoints in a pending list. Each call to iterator() with a non-negative currentTime
 * thins them into a kept list, then returns an iterator over kept followed by pending. The int
 * read through getSatellites acts as the point's time: it ages points against currentTime and
 * groups them into 60-wide slots. Only list heads are tested for age, so points must be added in
 * ascending time for every stale point to be dropped.
 */
package gps.track;

import java.util.Iterator;
import java.util.LinkedList;

public class SmoothedPath implements Iterable<PathPoint> {
    public int currentTime = -1;
    public LinkedList<PathPoint> kept = new LinkedList<PathPoint> ();
    public LinkedList<PathPoint> pending = new LinkedList<PathPoint> ();

    public SmoothedPath() {        
    }

    public void addPoint(PathPoint point) {
        pending.add(point);
    }
    
    @Override
    public Iterator<PathPoint> iterator() {
        if (currentTime >=0) {
            // Drop stale points, keep the fastest point per 60-unit slot and at most 3 kept points
            while(!kept.isEmpty() && currentTime -kept.getFirst().getSatellites() > 240) {
                kept.removeFirst();
            }
            while(!pending.isEmpty() && currentTime -pending.getFirst().getSatellites() > 240) {
                pending.removeFirst();
            }

            LinkedList<PathPoint> buffer = new LinkedList();
            // Pending points move to the buffer once older than 60, or while more than three wait,
            // and within one slot the faster point wins. Times 125 and 170 (both slot 2) with
            // speeds 3 and 5 leave only the second; an equal or slower later point is discarded.
            while(!pending.isEmpty() && (currentTime - pending.getFirst().getSatellites() > 60 
                    || pending.size()>3 )) {
                PathPoint pp = pending.removeFirst();
                if (!buffer.isEmpty() && 
                        buffer.getLast().getSatellites()/60 == pp.getSatellites()/60
                        && buffer.getLast().getSpeed() < pp.getSpeed()) {
                    buffer.removeLast();
                }
                if (buffer.isEmpty() || 
                        buffer.getLast().getSatellites()/60 != pp.getSatellites()/60) {
                    buffer.add(pp);
                }
            }
            // The first buffered point may share a slot with the last kept point; it replaces that
            // point only if faster, and otherwise it is dropped.
            if (!kept.isEmpty() && !buffer.isEmpty() && buffer.getFirst().getSatellites()/60 == kept.getLast().getSatellites()/60) {
                PathPoint pp = buffer.removeFirst();
                if (kept.getLast().getSpeed() < pp.getSpeed()) {
                    kept.removeLast();
                    kept.add(pp);
                }
            }
            kept.addAll(buffer);
            while(kept.size()>3) {
                kept.removeFirst();
            }
        }
        // Because iterator() changes both lists, every for-each over this path also compacts it.
        return new PathIterator(this, true);
    }

    public static LinkedList getPending(SmoothedPath p) {
        return p.pending;
    }

    public static LinkedList getKept(SmoothedPath p) {
        return p.kept;
    }

    public static class PathIterator implements Iterator {
        public SmoothedPath path;
        public Iterator<PathPoint> keptIter;
        public Iterator<PathPoint> backingIter;

        /**
         * Forward yields kept then pending, each in list order. Backward yields pending then kept,
         * each from its tail, because the two iterator fields swap roles.
         */
        public PathIterator(SmoothedPath path, boolean forward) {
            this.path = path;
            LinkedList lst = SmoothedPath.getKept(path);
            if (forward) {
                this.keptIter = lst.iterator();
                this.backingIter = SmoothedPath.getPending(this.path).iterator();
            } else {
                this.backingIter = lst.descendingIterator();
                this.keptIter = SmoothedPath.getPending(this.path).descendingIterator();
            }
        }

        /**
         * Returns null once both lists are exhausted.
         */
        public PathPoint nextPoint() {
            if (keptIter.hasNext()) {
                return keptIter.next();
            }
            if (backingIter.hasNext()) {
                return backingIter.next();
            }
            return null;
        }

        @Override
        public boolean hasNext() {
            return keptIter.hasNext() || backingIter.hasNext();
        }

        @Override
        public Object next() {
            return nextPoint();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }        
    }
}
