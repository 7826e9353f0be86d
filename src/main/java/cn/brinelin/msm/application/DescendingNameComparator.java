/*
 * Orders FileEntry objects by getDate in reverse natural order, so for dates A before B,
 * compare(A, B) is positive and B sorts first.
 */
package cn.brinelin.msm.application;

import java.util.Comparator;

/**
 * 按日期降序排列
 *
 */
class DescendingNameComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		FileEntry f1 = (FileEntry) o1;
		FileEntry f2 = (FileEntry) o2;
		return compareByName(f1, f2);
	}

	public int compareByName(FileEntry f1, FileEntry f2)
	{
		return f2.getDate().compareTo(f1.getDate());
	}
}
