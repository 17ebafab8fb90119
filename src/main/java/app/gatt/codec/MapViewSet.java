/*
 * Set view whose behavior depends on mode, fixed by the constructor used. In mode 0 it reads
 * entries from the multimap's map field and removes keys through its keyed SampleMultimap store. In
 * mode 1 it delegates queries to the BackingMap and its keySet. Every override switches on mode,
 * and cases not specialized for a mode fall through to ConfigurableSet. Changes made through the
 * view go straight to the backing structures, and removing a key also clears the collection that
 * was stored under it.
 */
package app.gatt.codec;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

// Mode 0 views the entries of a multimap, mode 1 the keys of a backing map.
public final class MapViewSet extends ConfigurableSet {
   /**
    * Holds a MultimapMapView in mode 0 and a BackingMap in mode 1; every method casts it by mode,
    * so only the constructor's pairing keeps those casts valid.
    */
   public final AbstractMap backingMap;
   public final int mode;

   public MapViewSet(MultimapMapView multimap) {
      super(0);
      mode = 0;
      backingMap = multimap;
   }

   public MapViewSet(SampleMultimap multimap, BackingMap map) {
      super(0);
      mode = 1;
      backingMap = map;
   }

   @Override
   public final void clear() {
      // Mode 0 clears the whole multimap at once. Mode 1 walks the view's own iterator and removes
      // each entry through WrappedIterator.remove.
      switch (mode) {
         case 0:
            ((MultimapMapView)backingMap).clear();
            return;
         default:
            Iterator iterator = this.iterator();

            while(((WrappedIterator)iterator).hasNext()) {
               ((WrappedIterator)iterator).next();
               ((WrappedIterator)iterator).remove();
            }
            }
   }

   @Override
   public final boolean contains(Object o) {
      switch (mode) {
         case 0:
         boolean result;
         // Mode 0 checks membership against the entry set of the multimap's underlying map. A
         // ClassCastException or NullPointerException from an incompatible or null argument is
         // reported as false.
         Collection entries = ((MultimapMapView)backingMap).map.entrySet();

            try {
               result = entries.contains(o);
            } catch (ClassCastException | NullPointerException e) {
               result = false;
            }

            return result;
         default:
            return ((BackingMap)backingMap).containsKey(o);
            }
   }

   @Override
   public boolean containsAll(Collection collection) {
      switch (mode) {
         case 1:
            // Mode 1 answers containsAll, equals and hashCode from the backing key set, so this
            // view equals, and hashes like, any set holding the same keys.
            return ((BackingMap)backingMap).keySet().containsAll(collection);
         default:
            return super.containsAll(collection);
      }
   }

   @Override
   public boolean equals(Object object) {
      switch (mode) {
         case 0:
         return super.equals(object);
         case 1:
            return this == object || ((BackingMap)backingMap).keySet().equals(object);
         default:
            return super.equals(object);
      }
   }

   @Override
   public int hashCode() {
      switch (mode) {
         case 1:
            return ((BackingMap)backingMap).keySet().hashCode();
         default:
            return super.hashCode();
      }
   }

   @Override
   public final boolean isEmpty() {
      switch (mode) {
         case 0:
            return ((MultimapMapView)backingMap).isEmpty();
         default:
            return ((BackingMap)backingMap).isEmpty();
         }
   }

   @Override
   public final Iterator iterator() {
      // Mode 0 iterates with MultimapEntryIterator. Mode 1 wraps the backing map's entry iterator
      // in WrappedIterator, whose remove is what clear relies on in that mode.
      switch (mode) {
         case 0:
            return new MultimapEntryIterator((MultimapMapView)backingMap);
         default:
            final Iterator entries = ((BackingMap)backingMap).entrySet().iterator();
            return new WrappedIterator(this, entries);
      }
   }

   @Override
   public final boolean remove(Object object) {
      switch (mode) {
         case 0:
         boolean removedAny;
         // Mode 0 removes only an entry that contains() accepts. It drops that entry's key from
         // the keyed store and clears the collection that was mapped to it, and the result is true
         // whenever contains() succeeded.
         if (!this.contains(object)) {
            removedAny = false;
         } else {
            Map.Entry entry = (Map.Entry)object;
            Objects.requireNonNull(entry);
            Object key = entry.getKey();
            BackingMap map = ((MultimapMapView)backingMap).keyed.store;
            Object removed = null;

            try {
               removed = map.remove(key);
            } catch (ClassCastException e) {
            } catch (NullPointerException e) {
            }

            Collection removedValues = (Collection)removed;
            if (removedValues != null) {
               removedValues.size();
               removedValues.clear();
            }

            removedAny = true;
         }
         return removedAny;
         default:
         // Mode 1 removes the key and clears its value collection, returning true only if that
         // collection held elements, so a key mapped to an empty collection is removed but reports
         // false.
         Collection values = (Collection)((BackingMap)backingMap).remove(object);
         if (values != null) {
            int size = values.size();
            values.clear();
            if (size > 0) {
               return true;
            }
         }
         return false;
         }

      }


   @Override
   public boolean removeAll(Collection collection) {
      switch (mode) {
         case 0:
         boolean changed;
         try {
            // A null collection raises NullPointerException here; only
            // UnsupportedOperationException is caught below.
            if (collection == null) {
               throw null;
            }

            changed = SetOps.removeAllOf(this, collection);
         } catch (UnsupportedOperationException e) {
            // When bulk removal is unsupported, each element is removed individually and the
            // results are ORed, so changed is true if any single removal succeeded.
            changed = false;

            for(Iterator iterator = collection.iterator(); iterator.hasNext(); changed |= this.remove(iterator.next())) {
            }
         }
         return changed;

         default:
            return super.removeAll(collection);

      }

   }

   @Override
   public boolean retainAll(Collection collection) {
      switch (mode) {
         case 0:
         boolean changed;
         try {
            if (collection == null) {
               throw null;
            }

            // Mode 0 tries the inherited retainAll first. If that is unsupported, it gathers the
            // keys of the given entries that this view contains and retains only those keys in the
            // keyed set.
            changed = super.retainAll(collection);
         } catch (UnsupportedOperationException e) {
            // Fall back to retaining the matching keys on the key set
            int size = collection.size();
            int capacity;
            // The capacity is chosen so the HashSet does not resize: sizes 0 to 2 get size+1,
            // larger sizes get size/0.75 rounded up (10 gives 14), and sizes from 2^30 up get
            // Integer.MAX_VALUE. A negative size throws.
            if (size < 3) {
               if (size < 0) {
                  String message = "expectedSize cannot be negative but was: " + size;
                  throw new IllegalArgumentException(message);
               }

               capacity = size + 1;
            } else if (size < 1073741824) {
               capacity = (int)Math.ceil((double)size / 0.75);
            } else {
               capacity = Integer.MAX_VALUE;
            }

            HashSet set = new HashSet(capacity);
            Iterator iterator = collection.iterator();

            while(iterator.hasNext()) {
               Object element = iterator.next();
               // Only Map.Entry elements already in this view contribute keys, so any key not
               // named by such an element is dropped by the retain below.
               if (this.contains(element) && element instanceof Map.Entry) {
                  set.add(((Map.Entry)element).getKey());
               }
            }
            changed = ((ConfigurableSet)((MultimapMapView)backingMap).keyed.asSet()).retainAll(set);
         }
         return changed;

         default:
            return super.retainAll(collection);

      }

   }

   @Override
   public final int size() {
      switch (mode) {
         case 0:
            // Mode 0 size is the entry count of the underlying map, the same map whose entries
            // contains() checks.
            return ((MultimapMapView)backingMap).map.size();
         default:
            return ((BackingMap)backingMap).size();

         }

   }
}
