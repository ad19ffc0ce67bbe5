package it.zenviro.setup;

/**
 * Names the setup section of each component type: the element of a reply's {@code <Setup>} that holds its entries.
 */
public enum SetupKey {
	ACC, ACT, BOX, BTN, CAL, CAM, CDE, DYN, EDT, EMU, EXA, EXB, EXC, EXD, EXU, FBK, FLD, FLU, G53, GAU, GEO, GNT, HTM,
	HTR, IFL, IMD, IMG, IML, INP, INT, JSO, LAB, MIN, OGN, OPN, OUT, PAY, PDF, PGB, REP, SEM, SHE, SPL, SVF, TCL, TML,
	TMP, TRE, UNK, WUP
}
