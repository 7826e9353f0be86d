/*
 * Raw Comparator ordering FileEntry objects by their getDate() values; other argument types throw
 * ClassCastException.
 */
package cn.brinelin.msm.application;

import java.util.Comparator;

class FileEntryDateComparator implements Comparator
{
 public int compare(Object o1, Object o2)
 {
   return compareItems((FileEntry)o1, (FileEntry)o2);
 }
 public int compareItems(FileEntry o1, FileEntry o2)
 {
   return ((Comparable)o1.getDate()).compareTo(o2.getDate());
 }
 
}
