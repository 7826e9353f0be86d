/*
 * Raw Comparator ordering FileItem objects by name in String order; non-FileItem arguments throw
 * ClassCastException.
 */
package cn.brinelin.msm.application;

import java.util.Comparator;

class FileItemNameComparator implements Comparator
{
 public int compare(Object o1, Object o2)
 {
   return compareItems((FileItem)o1, (FileItem)o2);
 }
 public int compareItems(FileItem o1, FileItem o2)
 {
   return ((Comparable)o1.getName()).compareTo(o2.getName());
 }
}
