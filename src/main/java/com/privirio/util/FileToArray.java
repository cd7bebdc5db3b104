/*
 * Prints each whitespace-separated token of the file sptsx_comp in quotes, followed by a comma.
 */
package com.privirio.util;

import java.io.File;
import java.util.Scanner;

public class FileToArray {
	public static void main(String args[]) throws Exception {
		Scanner sc = new Scanner(new File("sptsx_comp"));
		while (sc.hasNext())
			System.out.println("\"" +sc.next() + "\",");
	}
}
