/*
 * Holds sets of security symbols for three hard-coded index lists and finds which list contains a
 * symbol. Each int constant selects a row of INDEX_DATA, a slot in INSTANCES and a name in
 * INDEX_NAME, so all three arrays must stay in the same order. getInstance builds each basket
 * lazily from its row and caches it, and whichExchange scans the cached baskets in index order.
 */
package com.privirio.util.basket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SecurityBasket {
	public static final int SPTSX60 = 0;
	public static final int SPTSXCOMP = 1;
	public static final int SPTSX60MINI = 2;
	private static SecurityBasket[] INSTANCES = new SecurityBasket[3];

	public static final String[] INDEX_NAME = { "SPTSX60", "SPTSXCOMP", "MINISPTSX60" };
	private static final String[][] INDEX_DATA = {
			// sptsx60
		{ "AEM", "AGU", "BMO", "BNS", "ABX", "BCE", "BVF", "BBD.B", "BAM.A", "CCO", "CM", "CNR", "CNQ", "COS.UN", "CP", "CTC.A", "ENB", "ECA", "ERF.UN", "FM",
				"FDG.UN", "GIL", "G", "AER", "HSE", "IMO", "IMN", "K", "L", "LUN", "MG.A", "MFC", "MDS", "NA", "NXY", "NT", "NCX", "PWT.UN", "PCA", "POT",
				"RIM", "RCI.B", "RY", "SJR.B", "SC", "SNC", "SLF", "SU", "TLM", "TCK.B", "T", "TRI", "THI", "TD", "TA", "TRP", "UUU", "WN", "YRI",
				"YLO.UN"
			},
			
			// sptsxcomp
		    { "AAH","ACE.B","AXC","AVN.UN","ARE","AER.UN","AGF.B","AEM","AGU","AGI","APF.UN","ATD.B","VRS","ALA.UN","AVM","AET.UN","ACM.A","ACO.X","ARU","BLD","BMO","BNS","ABX","BTE.UN","BCE","BA.UN","BFC.UN","BVF","BEI.UN","BBD.B","BNP.UN","BWR","BAM.A","BPO","CAE","CFW","CWT.UN","CCO","CAR.UN","KHD","CM","CNR","CNQ","COS.UN","CP","REF.UN","CTC.A","CU","CWB","CFP","CGS","COM","CAS","CCL.B","CLS","CG","GIB.A","CSH.UN","FLY.A","CIX.UN","CGX.UN","CLC.UN","CCA","CMT","CLL","CWI.UN","CJR.B","CPG.UN","KRY","DHF.UN","DAY.UN","DML","DII.B","DC.A","D.UN","DW","DDV","ELR","ELD","EMA","EMP.A","ENB","ECA","EFX.UN","SIF.UN","ERF.UN","ESI","EP.UN","EQN","EGU","EXE.UN","FEL","FFH","FTT","FCP","FM","FSV","FES","FNX","FDG.UN","FCE.UN","FTS","FGL","FRU.UN","FRG","GAM","WN","GNA","GIL","GMP.UN","GEA","G","GSC","GCD","GWO","HR.UN","HW","HTE.UN","HRG","HPX","HCG","HBM","HSE","IMG","IGM","IMO","IAG","IIC","IMN","INN.UN","IPL.UN","IOL","IVN","JAG","JAZ.UN","PJC.A","KEY.UN","KFS","K","LIF.UN","LB","LNR","L","LUN","MDA","MG.A","MDI","MBT","MFC","MFI","MRE","MDS","ML","MX","MRU.A","MTL.UN","NAE.UN","NA","NAL.UN","NXY","NKO","NBD","NT","NWF.UN","NB","NGX","NPI.UN","NCX","NG","NVA","OIL","OCX","OTC","OPC","PAA","PMT.UN","POU","PSI","PIF.UN","PGF.UN","PWT.UN","PCA","PBG","PEY.UN","POT","POW","PWF","PD.UN","PMZ.UN","PXE","PGX.UN","PVE.UN","QUA","QBR.B","RBI","RET.A","RIM","REI.UN","RCI.B","RON","ROC","RY","RUS","SAP","SVY","SCC","SJR.B","SCL.A","S","SC","SGF","SSO","SLW","SVM","TRE","SNC","STN","SLF","SU","SPF.UN","SYN","TLM","TNX","TCK.B","T","TF.UN","TEO","TCM","TOC","THI","TWF.UN","TIM","TIH","TD","TS.B","TA","TRZ.B","TRP","TCL.A","TIF.UN","TCW","TDG","TOG","X","UEX","UUU","UTS","VET.UN","VT","WFT","WJA","WTE.UN","YRI","YLO.UN"
		     },
		     
		    // spmini
				{"AEM", "AGU"}
	};
	/**
	 * Each symbol is mapped to itself, so the map works as a set: a repeated symbol is stored once
	 * and size counts distinct symbols.
	 */
	private Map<String, String> basket;

	protected SecurityBasket() {
		basket = new HashMap<String, String>();
	}

	/**
	 * bClass indexes INDEX_DATA, so it must be one of the three constants.
	 */
	protected SecurityBasket(int bClass) {
		this(INDEX_DATA[bClass]);
	}

	public SecurityBasket(String[] bNames) {
		this();
		for (int i = 0; i < bNames.length; ++i) {
			basket.put(bNames[i], bNames[i]);
		}
	}

	/**
	 * Sparingly Use the singletons to prevent unnecessary or superfluous
	 * generation of security baskets
	 * 
	 */
	
	public static SecurityBasket getInstance(int i) {

		// Later calls reuse the cached basket; an index outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException here.
		if (INSTANCES[i] == null) {
			INSTANCES[i] = new SecurityBasket(i);
		}
		return INSTANCES[i];
	}
	/*
	 * Returns the name of the first index containing this security,
	 * or "TSX[?]" if none does
	 */
	public static String whichExchange(String security) {
		String result = "TSX[?]";
		// The first match wins: "AEM" appears in all three lists, so it yields "SPTSX60".
		for (int i = 0; i < INDEX_DATA.length; ++i) {
			if (getInstance(i).exists(security)) {
				return INDEX_NAME[i];
			}
		}
		return result;
	}
	public Iterator<String> iterator() {
		// Iteration follows HashMap order, not the order of the source list.
		return basket.keySet().iterator();
	}
	public boolean exists(String s) {
		return basket.containsKey(s);
	}
	public int size() {
		return basket.size();
	}

}
