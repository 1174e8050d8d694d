/*
 * Splits the characters of a SimpleCharStream into Token objects for the SQL parser, one per
 * getNextToken call. Each call skips leading blank characters, then jjMoveStringLiteralDfa0_0
 * starts a chain of per-position methods that narrow bit masks of kinds with fixed spellings. When
 * that chain can't go on, jjStartNfa_0 or jjStartNfaWithStates_0 hands the current character to
 * jjMoveNfa_0, which steps through numbered states and keeps the longest match. Every stage writes
 * the match into the shared fields jjmatchedKind and jjmatchedPos. getNextToken then backs the
 * stream up to the end of that match and builds the token with jjFillToken, while kinds flagged in
 * jjtoSpecial are hung on the next returned token instead of being returned.
 */
package com.ralreno.crmpd.core.sql;

/**
 * Token manager (lexer) for the SQL parser.
 */
public class SqlParserTokenManager implements SqlParserConstants {
	public java.io.PrintStream debugStream = System.out;

	public void setDebugStream(java.io.PrintStream ds) {
		debugStream = ds;
	}

	// Decides the NFA start state when a keyword/literal match stops early
	private final int jjStopStringLiteralDfa_0(int pos, long active0,
			long active1, long active2) {
		// pos is the index of the last character the literal chain accepted. Each active word
		// holds one bit per kind that is still possible: kind k is bit (k & 63) of word k >> 6.
		// The returned number is the NFA state that jjStartNfa_0 resumes from. States 68 and 11
		// lead to the states that accept kind 141, and -1 matches no state, so the match already
		// recorded stands.
		switch (pos) {
		case 0:
			// Bit 32 of the third word is kind 160, which jjMoveStringLiteralDfa0_0 also continues
			// in state 0, so the scan takes the same path whichever route hands it over.
			if ((active2 & 0x100000000L) != 0L)
				return 0;
			// One character of a spelling that is still open is itself a kind-141 match.
			// jjmatchedPos is not set here because getNextToken has already reset it to 0.
			if ((active0 & 0xffffffffffffffe0L) != 0L
					|| (active1 & 0xffffffffffffffffL) != 0L
					|| (active2 & 0x0000000000000007fL) != 0L) {
				jjmatchedKind = 141;
				return 68;
			}
			// Bit 26 (kind 154) resumes in state 18 and bit 34 (kind 162) in state 3, the same
			// states jjMoveStringLiteralDfa0_0 gives those kinds.
			if ((active2 & 0x4000000L) != 0L)
				return 18;
			// Bits 23 and 24 are kinds 151 and 152. After case 46 in jjMoveStringLiteralDfa0_0 is
			// not followed by 42, state 69 lets characters in its mask carry on as kind 135.
			if ((active2 & 0x1800000L) != 0L)
				return 69;
			if ((active2 & 0x400000000L) != 0L)
				return 3;
			return -1;
		case 1:
			// From position 1 on, kinds in this first test resume in state 68 and keep whatever
			// match is recorded. Kinds in the second test also record kind 141 ending at this
			// position.
			if ((active0 & 0xff00001000008600L) != 0L
					|| (active1 & 0x8000000006e001L) != 0L)
				return 68;
			if ((active0 & 0xffffefffff79e0L) != 0L
					|| (active1 & 0xff7ffffffff91ffeL) != 0L
					|| (active2 & 0x0000000000000007fL) != 0L) {
				// A literal already recorded at this length wins over kind 141, so a kind that
				// jjMoveStringLiteralDfa1_0 records at position 1, such as 57 or 78, is not
				// replaced.
				if (jjmatchedPos != 1) {
					jjmatchedKind = 141;
					jjmatchedPos = 1;
				}
				return 68;
			}
			return -1;
		case 2:
			if ((active0 & 0x0030080000005a0L) != 0L
					|| (active1 & 0x0804218200080100L) != 0L)
				return 68;
			if ((active0 & 0x7cfcff6fffff7840L) != 0L
					|| (active1 & 0xf77bde7df7f59effL) != 0L
					|| (active2 & 0x0000000000000007fL) != 0L) {
				if (jjmatchedPos != 2) {
					jjmatchedKind = 141;
					jjmatchedPos = 2;
				}
				return 68;
			}
			// Bit 27 of the second word is kind 91, whose chain passes the case-95 step in
			// jjMoveStringLiteralDfa2_0. It resumes in state 11 instead of 68, as kinds 13, 42 and
			// 126 do further down.
			if ((active1 & 0x0000000008000000L) != 0L) {
				if (jjmatchedPos != 2) {
					jjmatchedKind = 141;
					jjmatchedPos = 2;
				}
				return 11;
			}
			return -1;
		case 3:
			// Here the test that records 141 comes before the plain test. When bits of both sets
			// remain, kind 141 ending at position 3 is recorded.
			if ((active0 & 0x3cd2df4bbff07840L) != 0L
					|| (active1 & 0xf71ade7d37e412e1L) != 0L
					|| (active2 & 0x000000000000004cL) != 0L) {
				if (jjmatchedPos != 3) {
					jjmatchedKind = 141;
					jjmatchedPos = 3;
				}
				return 68;
			}
			if ((active0 & 0x402c2024400f0000L) != 0L
					|| (active1 & 0x0610100c0118c1eL) != 0L
					|| (active2 & 0x0000000000000033L) != 0L)
				return 68;
			if ((active1 & 0x0000000008000000L) != 0L) {
				if (jjmatchedPos != 3) {
					jjmatchedKind = 141;
					jjmatchedPos = 3;
				}
				return 11;
			}
			return -1;
		case 4:
			// At this position, and at 7, 10, 11 and 12, kind 141 is recorded without checking
			// jjmatchedPos, so it replaces any match that ends at the same position.
			if ((active1 & 0x0000000008000000L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 4;
				return 11;
			}
			if ((active0 & 0x0c40c04000100840L) != 0L
					|| (active1 & 0x01218402032040860L) != 0L
					|| (active2 & 0x000000000000004cL) != 0L)
				return 68;
			if ((active0 & 0x30921f0bbfe07000L) != 0L
					|| (active1 & 0x0e5029e5d05e01281L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 4;
				return 68;
			}
			return -1;
		case 5:
			if ((active0 & 0x082110020c00000L) != 0L
					|| (active1 & 0x24000a0d01001200L) != 0L)
				return 68;
			if ((active1 & 0x0000000008000000L) != 0L) {
				if (jjmatchedPos != 5) {
					jjmatchedKind = 141;
					jjmatchedPos = 5;
				}
				return 11;
			}
			if ((active0 & 0x30100e0b9f207000L) != 0L
					|| (active1 & 0x0c102945004e00081L) != 0L) {
				if (jjmatchedPos != 5) {
					jjmatchedKind = 141;
					jjmatchedPos = 5;
				}
				return 68;
			}
			return -1;
		case 6:
			if ((active0 & 0x020100e080e800000L) != 0L
					|| (active1 & 0x00102944804c00001L) != 0L) {
				if (jjmatchedPos != 6) {
					jjmatchedKind = 141;
					jjmatchedPos = 6;
				}
				return 68;
			}
			if ((active0 & 0x01000000391205000L) != 0L
					|| (active1 & 0x0c000001000200080L) != 0L)
				return 68;
			if ((active0 & 0x0000000000002000L) != 0L
					|| (active1 & 0x0000000008000000L) != 0L) {
				if (jjmatchedPos != 6) {
					jjmatchedKind = 141;
					jjmatchedPos = 6;
				}
				return 11;
			}
			return -1;
		case 7:
			if ((active0 & 0x0000000000002000L) != 0L
					|| (active1 & 0x0000000008000000L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 7;
				return 11;
			}
			if ((active0 & 0x10000802000000L) != 0L
					|| (active1 & 0x2804000800000L) != 0L)
				return 68;
			// Bit 62 of the second word is kind 126. It resumes in state 11 without recording 141,
			// leaving the recorded match as it is.
			if ((active1 & 0x4000000000000000L) != 0L) {
				return 11;
			}
			if ((active0 & 0x20000e000c800000L) != 0L
					|| (active1 & 0x100140804400001L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 7;
				return 68;
			}
			return -1;
		case 8:
			if ((active0 & 0x20000e0000800000L) != 0L
					|| (active1 & 0x40804400001L) != 0L)
				return 68;
			if ((active0 & 0xc000000L) != 0L
					|| (active1 & 0x100100000000000L) != 0L) {
				if (jjmatchedPos != 8) {
					jjmatchedKind = 141;
					jjmatchedPos = 8;
				}
				return 68;
			}
			if ((active0 & 0x2000L) != 0L
					|| (active1 & 0x8000000L) != 0L) {
				if (jjmatchedPos != 8) {
					jjmatchedKind = 141;
					jjmatchedPos = 8;
				}
				return 11;
			}
			return -1;
		case 9:
			if ((active1 & 0x100100000000000L) != 0L) {
				if (jjmatchedPos != 9) {
					jjmatchedKind = 141;
					jjmatchedPos = 9;
				}
				return 68;
			}
			if ((active0 & 0xc000000L) != 0L)
				return 68;
			if ((active1 & 0x8000000L) != 0L)
				return 11;
			if ((active0 & 0x40000002000L) != 0L) {
				if (jjmatchedPos != 9) {
					jjmatchedKind = 141;
					jjmatchedPos = 9;
				}
				return 11;
			}
			return -1;
		case 10:
			if ((active0 & 0x40000002000L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 10;
				return 11;
			}
			if ((active1 & 0x100000000000L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 10;
				return 68;
			}
			if ((active0 & 0x8000000L) != 0L
					|| (active1 & 0x100000000000000L) != 0L)
				return 68;
			return -1;
		case 11:
			// By position 11 only kinds 13 and 42 (bits 13 and 42 of the first word) are still
			// open, and both finish in jjMoveStringLiteralDfa13_0.
			if ((active0 & 0x40000002000L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 11;
				return 11;
			}
			if ((active1 & 0x100000000000L) != 0L)
				return 68;
			return -1;
		case 12:
			if ((active0 & 0x40000002000L) != 0L) {
				jjmatchedKind = 141;
				jjmatchedPos = 12;
				return 11;
			}
			return -1;
		// No spelling is open past position 12, so nothing resumes.
		default:
			return -1;
		}
	}

	private final int jjStartNfa_0(int pos, long active0, long active1,
			long active2) {
		// Chains the two steps. The state chosen for position pos is run from pos + 1, because
		// curChar already holds the character that broke the literal chain. The result is the
		// number of characters consumed.
		return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1,
				active2), pos + 1);
	}

	private int jjStopAtPos(int pos, int kind) {
		// Used where no longer spelling can extend the match. It records the match and reports pos
		// + 1 characters without reading ahead, so getNextToken has nothing to back up.
		jjmatchedKind = kind;
		jjmatchedPos = pos;
		return pos + 1;
	}

	private int jjMoveStringLiteralDfa0_0() {
		// Dispatches on the first character of a token. Letters pass the masks of every kind whose
		// spelling starts with them, and characters with no fixed spelling go to NFA state 2 at
		// position 0.
		switch (curChar) {
		case 33:
			// These characters are complete tokens that no longer spelling begins with.
			return jjStopAtPos(0, 156);
		case 35:
			return jjStopAtPos(0, 157);
		case 40:
			return jjStopAtPos(0, 147);
		case 41:
			return jjStopAtPos(0, 148);
		case 42:
			// The lone character is a match on its own (kind 149) and is recorded before peeking.
			// A second 42 then upgrades it to kind 163, through bit 35 of the third word in
			// jjMoveStringLiteralDfa1_0.
			jjmatchedKind = 149;
			return jjMoveStringLiteralDfa1_0(0x0L, 0x0L, 0x800000000L);
		case 43:
			return jjStopAtPos(0, 153);
		case 44:
			return jjStopAtPos(0, 150);
		case 45:
			// Kind 160 is recorded and state 0 reads on. A second 45 there yields kind 139, which
			// state 1 extends; jjtoSkip and jjtoSpecial make that kind a special token rather than
			// a returned one.
			return jjStartNfaWithStates_0(0, 160, 0);
		case 46:
			// Kind 152 stands unless 42 follows, which gives kind 151 (bit 23 of the third word).
			// Any other follower falls back through state 69.
			jjmatchedKind = 152;
			return jjMoveStringLiteralDfa1_0(0x0L, 0x0L, 0x800000L);
		case 47:
			// Kind 162 is recorded and state 3 reads on. A following 42 opens states 4 and 5,
			// which run until 42 then 47 reach state 8 and kind 140, another skipped special kind.
			return jjStartNfaWithStates_0(0, 162, 3);
		case 58:
			return jjStartNfaWithStates_0(0, 154, 18);
		case 60:
			return jjStopAtPos(0, 159);
		case 61:
			// Kind 155 stands unless 62 follows, which gives kind 164 through bit 36 of the third
			// word.
			jjmatchedKind = 155;
			return jjMoveStringLiteralDfa1_0(0x0L, 0x0L, 0x1000000000L);
		case 62:
			return jjStopAtPos(0, 158);
		case 64:
			return jjStopAtPos(0, 165);
		// Each pair of labels such as 65 and 97 is the same letter in upper and lower case, so
		// fixed spellings match regardless of case. Each mask lists the kinds whose spelling
		// starts with that letter.
		case 65:
		case 97:
			return jjMoveStringLiteralDfa1_0(0x7e0L, 0x0L, 0x0L);
		case 66:
		case 98:
			return jjMoveStringLiteralDfa1_0(0xf800L, 0x0L, 0x0L);
		case 67:
		case 99:
			return jjMoveStringLiteralDfa1_0(0x3fff0000L, 0x0L, 0x0L);
		case 68:
		case 100:
			return jjMoveStringLiteralDfa1_0(0x1fc0000000L, 0x0L, 0x0L);
		case 69:
		case 101:
			return jjMoveStringLiteralDfa1_0(0x3fe000000000L, 0x0L, 0x0L);
		case 70:
		case 102:
			return jjMoveStringLiteralDfa1_0(0x1fc00000000000L, 0x0L, 0x0L);
		case 71:
		case 103:
			return jjMoveStringLiteralDfa1_0(0x60000000000000L, 0x0L, 0x0L);
		case 72:
		case 104:
			return jjMoveStringLiteralDfa1_0(0x80000000000000L, 0x0L, 0x0L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa1_0(0xff00000000000000L, 0x1L, 0x0L);
		case 76:
		case 108:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x1eL, 0x0L);
		case 77:
		case 109:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x60L, 0x0L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x1f80L, 0x0L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x1fe000L, 0x0L);
		case 80:
		case 112:
			return jjMoveStringLiteralDfa1_0(0x0L, 0xfe00000L, 0x0L);
		case 82:
		case 114:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x1fff0000000L, 0x0L);
		case 83:
		case 115:
			return jjMoveStringLiteralDfa1_0(0x0L, 0xffe0000000000L, 0x0L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x1f0000000000000L, 0x0L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x1e00000000000000L, 0x0L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa1_0(0x0L, 0xe000000000000000L, 0x0L);
		case 87:
		case 119:
			return jjMoveStringLiteralDfa1_0(0x0L, 0x0L, 0x7fL);
		case 124:
			// No kind is recorded first. A single 124 not followed by another therefore has no
			// match: the fallback in jjStopStringLiteralDfa_0 returns -1, and getNextToken ends
			// with a TokenMgrError.
			return jjMoveStringLiteralDfa1_0(0x0L, 0x0L, 0x200000000L);
		default:
			// Nothing fixed starts here, so state 2 alone decides, from position 0.
			return jjMoveNfa_0(2, 0);
		}
	}

	/**
	 * Reads the second character and narrows the candidates through jjMoveStringLiteralDfa2_0, or
	 * finishes a two-character spelling itself.
	 */
	private int jjMoveStringLiteralDfa1_0(long active0, long active1,
			long active2) {
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			// At end of input one character has been read, and any match recorded by
			// jjMoveStringLiteralDfa0_0 stands. The stop call may still record kind 141 for a
			// one-letter prefix; the state it returns is not used here.
			jjStopStringLiteralDfa_0(0, active0, active1, active2);
			return 1;
		}
		switch (curChar) {
		case 42:
			// Both checks are needed because 42 can follow two different first characters: bit 23
			// comes from case 46 and bit 35 from case 42.
			if ((active2 & 0x800000L) != 0L)
				return jjStopAtPos(1, 151);
			else if ((active2 & 0x800000000L) != 0L)
				return jjStopAtPos(1, 163);
			break;
		case 62:
			if ((active2 & 0x1000000000L) != 0L)
				return jjStopAtPos(1, 164);
			break;
		case 65:
		case 97:
			// The large constants are the second-character masks: the kinds whose spelling has
			// this character second. jjMoveStringLiteralDfa2_0 ANDs them with the current masks.
			return jjMoveStringLiteralDfa2_0(active0, 36028798093164544L,
					active1, -2301332811704958848L, active2, 0x1L);
		case 69:
		case 101:
			return jjMoveStringLiteralDfa2_0(active0, 70400956438528L, active1,
					9068908271108130L, active2, 0x0L);
		case 70:
		case 102:
			// Kinds 56 and 77 end at two characters. State 68 then lets further characters in its
			// masks turn the token into kind 141, as in every jjStartNfaWithStates_0 call that
			// passes 68.
			if ((active0 & 0x0100000000000000L) != 0L)
				return jjStartNfaWithStates_0(1, 56, 68);
			else if ((active1 & 0x0000000000002000L) != 0L)
				return jjStartNfaWithStates_0(1, 77, 68);
			break;
		case 72:
		case 104:
			return jjMoveStringLiteralDfa2_0(active0, 0x80000L, active1,
					18084767253659648L, active2, 0xeL);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa2_0(active0, 34359746560L, active1,
					140874927308868L, active2, 0x10L);
		case 75:
		case 107:
			return jjMoveStringLiteralDfa2_0(active0, 0x0L, active1,
					0x1000000000000L, active2, 0x0L);
		case 76:
		case 108:
			return jjMoveStringLiteralDfa2_0(active0, 141149806264416L,
					active1, 0x0L, active2, 0x0L);
		case 77:
		case 109:
			return jjMoveStringLiteralDfa2_0(active0, 0x0L, active1,
					0x2000000000000L, active2, 0x0L);
		case 78:
		case 110:
			// Kind 57 or 78 ends here but is also the start of longer spellings. It is recorded
			// and reading goes on, so a longer spelling or the NFA can still replace it.
			if ((active0 & 0x0200000000000000L) != 0L) {
				jjmatchedKind = 57;
				jjmatchedPos = 1;
			} else if ((active1 & 0x0000000000004000L) != 0L) {
				jjmatchedKind = 78;
				jjmatchedPos = 1;
			}
			return jjMoveStringLiteralDfa2_0(active0, 8935142210458878336L,
					active1, 432345564227600384L, active2, 0x0L);
		case 79:
		case 111:
			// Kinds 36 and 119 end at this character and go straight to the NFA, so longer
			// spellings beginning the same way are not tried on this branch.
			if ((active0 & 0x1000000000L) != 0L)
				return jjStartNfaWithStates_0(1, 36, 68);
			else if ((active1 & 0x0080000000000000L) != 0L)
				return jjStartNfaWithStates_0(1, 119, 68);
			return jjMoveStringLiteralDfa2_0(active0, 9851624451227648L,
					active1, 1924153738008L, active2, 0x20L);
		case 80:
		case 112:
			return jjMoveStringLiteralDfa2_0(active0, 0x0L, active1, 0x10000L,
					active2, 0x0L);
		case 81:
		case 113:
			return jjMoveStringLiteralDfa2_0(active0, 0x0L, active1,
					0x4000000000000L, active2, 0x0L);
		case 82:
		case 114:
			// Kind 81 ends at two characters but longer spellings share it, so it is recorded
			// before narrowing continues.
			if ((active1 & 0x0000000000020000L) != 0L) {
				jjmatchedKind = 81;
				jjmatchedPos = 1;
			}
			return jjMoveStringLiteralDfa2_0(active0, 19140298416324608L,
					active1, 72057594155630592L, active2, 0x40L);
		case 83:
		case 115:
			// Kinds 9 and 63 each end here. Whichever bit is set is recorded, and reading
			// continues for longer spellings.
			if ((active0 & 0x200L) != 0L) {
				jjmatchedKind = 9;
				jjmatchedPos = 1;
			} else if ((active0 & 0x8000000000000000L) != 0L) {
				jjmatchedKind = 63;
				jjmatchedPos = 1;
			}
			return jjMoveStringLiteralDfa2_0(active0, 1099511628800L, active1,
					1729382256910270465L, active2, 0x0L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa2_0(active0, 0x0L, active1,
					0x8000000000000L, active2, 0x0L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa2_0(active0, 6755400246362112L,
					active1, 531456L, active2, 0x0L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa2_0(active0, 0x0L, active1,
					0x100000L, active2, 0x0L);
		case 88:
		case 120:
			return jjMoveStringLiteralDfa2_0(active0, 68169720922112L, active1,
					0x8000000L, active2, 0x0L);
		case 89:
		case 121:
			if ((active0 & 0x8000L) != 0L)
				return jjStartNfaWithStates_0(1, 15, 68);
			break;
		case 124:
			// A second 124 completes kind 161. This is the only way a 124 yields a token.
			if ((active2 & 0x200000000L) != 0L)
				return jjStopAtPos(1, 161);
			break;
		default:
			break;
		}
		// Reached when this character extends no spelling. The NFA resumes after position 0 with
		// the masks as they came in, reading curChar as the second character.
		return jjStartNfa_0(0, active0, active1, active2);
	}

	/**
	 * Parameters come in pairs. The old mask holds the candidates after the previous character,
	 * and the active mask holds the kinds whose spelling has the current character next; ANDing
	 * them keeps only the kinds that fit both.
	 */
	private int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1,
			long active1, long old2, long active2) {
		if (((active0 &= old0) | (active1 &= old1) | (active2 &= old2)) == 0L)
			return jjStartNfa_0(0, old0, old1, old2);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			// At end of input two characters have been read. The stop call only records a fallback
			// 141; its state is not used.
			jjStopStringLiteralDfa_0(1, active0, active1, active2);
			return 2;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa3_0(active0, 0x80000L, active1,
					74942715787214848L, active2, 0x0L);
		case 66:
		case 98:
			return jjMoveStringLiteralDfa3_0(active0, 0x0L, active1,
					4644337115725824L, active2, 0x0L);
		case 67:
		case 99:
			// A spelling ending at this character returns at once. Otherwise the remaining
			// candidates for the same character go on to jjMoveStringLiteralDfa3_0.
			if ((active0 & 0x400L) != 0L)
				return jjStartNfaWithStates_0(2, 10, 68);
			return jjMoveStringLiteralDfa3_0(active0, 16499116867584L, active1,
					4297064456L, active2, 0x0L);
		case 68:
		case 100:
			if ((active0 & 0x80L) != 0L)
				return jjStartNfaWithStates_0(2, 7, 68);
			else if ((active0 & 0x8000000000L) != 0L)
				return jjStartNfaWithStates_0(2, 39, 68);
			return jjMoveStringLiteralDfa3_0(active0, 0x400000000000000L,
					active1, 0x40000L, active2, 0x0L);
		case 69:
		case 101:
			if ((active1 & 0x0800000000000000L) != 0L)
				return jjStartNfaWithStates_0(2, 123, 68);
			return jjMoveStringLiteralDfa3_0(active0, 0x0L, active1,
					18014398510596096L, active2, 0x6L);
		case 70:
		case 102:
			if ((active1 & 0x0000000200000000L) != 0L)
				return jjStartNfaWithStates_0(2, 97, 68);
			return jjMoveStringLiteralDfa3_0(active0, 0x200000000L, active1,
					0x2L, active2, 0x0L);
		case 71:
		case 103:
			return jjMoveStringLiteralDfa3_0(active0, 0x800L, active1,
					0x2000000000L, active2, 0x0L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa3_0(active0, 52776558133248L, active1,
					1585548544113115136L, active2, 0x49L);
		case 75:
		case 107:
			return jjMoveStringLiteralDfa3_0(active0, 0x0L, active1, 0x4L,
					active2, 0x0L);
		case 76:
		case 108:
			if ((active0 & 0x20L) != 0L)
				return jjStartNfaWithStates_0(2, 5, 68);
			else if ((active1 & 0x0004000000000000L) != 0L)
				return jjStartNfaWithStates_0(2, 114, 68);
			return jjMoveStringLiteralDfa3_0(active0, 2251799813750784L,
					active1, 2305852080184658944L, active2, 0x0L);
		case 77:
		case 109:
			return jjMoveStringLiteralDfa3_0(active0, 0xe00000L, active1,
					2199023259648L, active2, 0x0L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa3_0(active0, 580964352182460416L,
					active1, 536870976L, active2, 0x0L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa3_0(active0, 19281035905744896L,
					active1, 67108881L, active2, 0x0L);
		case 82:
		case 114:
			// Kind 48 ends at three characters but is also a prefix. It is recorded and the chain
			// continues.
			if ((active0 & 0x1000000000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 2;
			}
			return jjMoveStringLiteralDfa3_0(active0, 562950758727680L,
					active1, -4611668426237149152L, active2, 0x20L);
		case 83:
		case 115:
			return jjMoveStringLiteralDfa3_0(active0, 463856861184L, active1,
					9007199263129600L, active2, 0x0L);
		case 84:
		case 116:
			if ((active1 & 0x0000000000000100L) != 0L)
				return jjStartNfaWithStates_0(2, 72, 68);
			else if ((active1 & 0x0000000000080000L) != 0L)
				return jjStartNfaWithStates_0(2, 83, 68);
			else if ((active1 & 0x0000200000000000L) != 0L)
				return jjStartNfaWithStates_0(2, 109, 68);
			return jjMoveStringLiteralDfa3_0(active0, 8079528101320593472L,
					active1, 51539607680L, active2, 0x10L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa3_0(active0, 0x80000000000000L,
					active1, 4466765987840L, active2, 0x0L);
		case 87:
		case 119:
			// Kind 103 is recorded at position 2 while longer spellings are still tried.
			if ((active1 & 0x0000008000000000L) != 0L) {
				jjmatchedKind = 103;
				jjmatchedPos = 2;
			}
			return jjMoveStringLiteralDfa3_0(active0, 0x0L, active1,
					1099511628288L, active2, 0x0L);
		case 89:
		case 121:
			if ((active0 & 0x100L) != 0L)
				return jjStartNfaWithStates_0(2, 8, 68);
			break;
		case 95:
			// Only kind 91 continues through 95 at this position. Its path later resumes in state
			// 11.
			return jjMoveStringLiteralDfa3_0(active0, 0x0L, active1,
					0x8000000L, active2, 0x0L);
		default:
			break;
		}
		// No candidate continues with this character, so the NFA resumes after position 1 with the
		// narrowed masks.
		return jjStartNfa_0(1, active0, active1, active2);
	}

	/**
	 * Same scheme one position further on: fallbacks stop at position 1 or 2, and end of input
	 * reports 3 characters read.
	 */
	private int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1,
			long active1, long old2, long active2) {
		if (((active0 &= old0) | (active1 &= old1) | (active2 &= old2)) == 0L)
			return jjStartNfa_0(1, old0, old1, old2);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(2, active0, active1, active2);
			return 3;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa4_0(active0, 704795543347200L, active1,
					0x200L, active2, 0x0L);
		case 66:
		case 98:
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1, 0x1000L,
					active2, 0x0L);
		case 67:
		case 99:
			if ((active0 & 0x400000000L) != 0L)
				return jjStartNfaWithStates_0(3, 34, 68);
			return jjMoveStringLiteralDfa4_0(active0, 4573968371548160L,
					active1, -4611686018360279040L, active2, 0x0L);
		case 68:
		case 100:
			if ((active1 & 0x0000000040000000L) != 0L)
				return jjStartNfaWithStates_0(3, 94, 68);
			break;
		case 69:
		case 101:
			if ((active0 & 0x20000L) != 0L)
				return jjStartNfaWithStates_0(3, 17, 68);
			else if ((active0 & 0x40000000L) != 0L)
				return jjStartNfaWithStates_0(3, 30, 68);
			else if ((active0 & 0x2000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 37, 68);
			else if ((active1 & 0x0000000000000004L) != 0L)
				return jjStartNfaWithStates_0(3, 66, 68);
			return jjMoveStringLiteralDfa4_0(active0, 4323462239345442880L,
					active1, 13262859272192L, active2, 0x0L);
		case 71:
		case 103:
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1,
					687865888L, active2, 0x0L);
		case 72:
		case 104:
			if ((active2 & 0x0000000000000010L) != 0L)
				return jjStartNfaWithStates_0(3, 132, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1,
					0x2000000000L, active2, 0x0L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa4_0(active0, 36029074044356608L,
					active1, 17592194433024L, active2, 0x0L);
		case 75:
		case 107:
			if ((active1 & 0x0000000000000008L) != 0L)
				return jjStartNfaWithStates_0(3, 67, 68);
			else if ((active2 & 0x0000000000000020L) != 0L)
				return jjStartNfaWithStates_0(3, 133, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1, 0x200000L,
					active2, 0x0L);
		case 76:
		case 108:
			if ((active0 & 0x10000L) != 0L)
				return jjStartNfaWithStates_0(3, 16, 68);
			else if ((active0 & 0x8000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 51, 68);
			else if ((active1 & 0x0000000000000400L) != 0L) {
				jjmatchedKind = 74;
				jjmatchedPos = 3;
			} else if ((active1 & 0x0000000080000000L) != 0L)
				return jjStartNfaWithStates_0(3, 95, 68);
			return jjMoveStringLiteralDfa4_0(active0, 8800388005888L,
					active1, 5207561947056129L, active2, 0x8L);
		case 77:
		case 109:
			if ((active0 & 0x4000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 50, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0xe00000L, active1,
					0x0L, active2, 0x0L);
		case 78:
		case 110:
			if ((active1 & 0x0000000000010000L) != 0L)
				return jjStartNfaWithStates_0(3, 80, 68);
			else if ((active1 & 0x0040000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 118, 68);
			else if ((active2 & 0x0000000000000002L) != 0L)
				return jjStartNfaWithStates_0(3, 129, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x1000000L, active1,
					1224979098644774912L, active2, 0x0L);
		case 79:
		case 111:
			if ((active0 & 0x20000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 53, 68);
			else if ((active0 & 0x4000000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 62, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1,
					144115192404377600L, active2, 0x0L);
		case 80:
		case 112:
			if ((active1 & 0x0000000000000010L) != 0L)
				return jjStartNfaWithStates_0(3, 68, 68);
			else if ((active1 & 0x0001000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 112, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1,
					0x20000000000L, active2, 0x0L);
		case 81:
		case 113:
			return jjMoveStringLiteralDfa4_0(active0, 0x0L, active1,
					0x400000000000000L, active2, 0x0L);
		case 82:
		case 114:
			if ((active0 & 0x80000L) != 0L)
				return jjStartNfaWithStates_0(3, 19, 68);
			else if ((active1 & 0x0000000000100000L) != 0L)
				return jjStartNfaWithStates_0(3, 84, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x10000000L, active1,
					2322168557862912L, active2, 0x4L);
		case 83:
		case 115:
			if ((active1 & 0x0000010000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 104, 68);
			return jjMoveStringLiteralDfa4_0(active0, 17592958844928L, active1,
					0x10000000L, active2, 0x0L);
		case 84:
		case 116:
			if ((active0 & 0x40000L) != 0L)
				return jjStartNfaWithStates_0(3, 18, 68);
			else if ((active0 & 0x200000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 45, 68);
			else if ((active1 & 0x0000000000000002L) != 0L)
				return jjStartNfaWithStates_0(3, 65, 68);
			else if ((active1 & 0x0020000000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 117, 68);
			else if ((active2 & 0x0000000000000001L) != 0L)
				return jjStartNfaWithStates_0(3, 128, 68);
			return jjMoveStringLiteralDfa4_0(active0, 0x800000000L, active1,
					0x400000L, active2, 0x40L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa4_0(active0, 18014398509481984L,
					active1, 2305843060753301696L, active2, 0x0L);
		case 87:
		case 119:
			return jjMoveStringLiteralDfa4_0(active0, 0x1000L, active1, 0x0L,
					active2, 0x0L);
		case 89:
		case 121:
			if ((active1 & 0x0000000000008000L) != 0L)
				return jjStartNfaWithStates_0(3, 79, 68);
			break;
		default:
			break;
		}
		return jjStartNfa_0(2, active0, active1, active2);
	}

	/**
	 * Fourth step. Many spellings end at this character, each with its own bit test before the
	 * shared continuation.
	 */
	private int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1,
			long active1, long old2, long active2) {
		if (((active0 &= old0) | (active1 &= old1) | (active2 &= old2)) == 0L)
			return jjStartNfa_0(2, old0, old1, old2);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(3, active0, active1, active2);
			return 4;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa5_0(active0, 0x100000000L, active1,
					17592188141569L, active2, 0x0L);
		case 66:
		case 98:
			return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1,
					0x4000000000L, active2, 0x0L);
		case 67:
		case 99:
			return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1,
					0x80000000000L, active2, 0x0L);
		case 69:
		case 101:
			// The tests run in kind order, and the first kind whose bit is still set returns. Only
			// candidates for which none of these ends here reach jjMoveStringLiteralDfa5_0.
			if ((active0 & 0x100000L) != 0L)
				return jjStartNfaWithStates_0(4, 20, 68);
			else if ((active1 & 0x0000000000000020L) != 0L)
				return jjStartNfaWithStates_0(4, 69, 68);
			else if ((active1 & 0x0000000010000000L) != 0L)
				return jjStartNfaWithStates_0(4, 92, 68);
			else if ((active1 & 0x0000000020000000L) != 0L)
				return jjStartNfaWithStates_0(4, 93, 68);
			else if ((active1 & 0x0000400000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 110, 68);
			else if ((active1 & 0x0010000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 116, 68);
			else if ((active2 & 0x0000000000000004L) != 0L)
				return jjStartNfaWithStates_0(4, 130, 68);
			else if ((active2 & 0x0000000000000008L) != 0L)
				return jjStartNfaWithStates_0(4, 131, 68);
			else if ((active2 & 0x0000000000000040L) != 0L)
				return jjStartNfaWithStates_0(4, 134, 68);
			return jjMoveStringLiteralDfa5_0(active0, 287330304L, active1,
					2305843009280806912L, active2, 0x0L);
		case 70:
		case 102:
			if ((active0 & 0x4000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 38, 68);
			break;
		case 71:
		case 103:
			if ((active1 & 0x1000000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 124, 68);
			return jjMoveStringLiteralDfa5_0(active0, 0x1000000000000000L,
					active1, 0x0L, active2, 0x0L);
		case 72:
		case 104:
			if ((active0 & 0x400000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 46, 68);
			return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1,
					0xc000000000000000L, active2, 0x0L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa5_0(active0, 34372321280L, active1,
					140737492550144L, active2, 0x0L);
		case 76:
		case 108:
			return jjMoveStringLiteralDfa5_0(active0, 0x2000000000000L,
					active1, 565148976676864L, active2, 0x0L);
		case 77:
		case 109:
			return jjMoveStringLiteralDfa5_0(active0, 0x80000000L, active1,
					0x1000000L, active2, 0x0L);
		case 78:
		case 110:
			if ((active0 & 0x800L) != 0L)
				return jjStartNfaWithStates_0(4, 11, 68);
			else if ((active1 & 0x0200000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 121, 68);
			return jjMoveStringLiteralDfa5_0(active0, 0x80000000000000L,
					active1, 0x0L, active2, 0x0L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa5_0(active0, 0x20000000L, active1,
					0x0L, active2, 0x0L);
		case 80:
		case 112:
			if ((active0 & 0x40000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 54, 68);
			return jjMoveStringLiteralDfa5_0(active0, 7696581394432L,
					active1, 4398046511104L, active2, 0x0L);
		case 82:
		case 114:
			if ((active0 & 0x40L) != 0L)
				return jjStartNfaWithStates_0(4, 6, 68);
			else if ((active0 & 0x800000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 59, 68);
			else if ((active1 & 0x0000000000040000L) != 0L)
				return jjStartNfaWithStates_0(4, 82, 68);
			else if ((active1 & 0x0000000002000000L) != 0L)
				return jjStartNfaWithStates_0(4, 89, 68);
			return jjMoveStringLiteralDfa5_0(active0, 2305843009213702144L,
					active1, 124688269440L, active2, 0x0L);
		case 83:
		case 115:
			if ((active1 & 0x0000000000000040L) != 0L)
				return jjStartNfaWithStates_0(4, 70, 68);
			else if ((active1 & 0x0000000000000800L) != 0L)
				return jjStartNfaWithStates_0(4, 75, 68);
			return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1,
					0x100000000000000L, active2, 0x0L);
		case 84:
		case 116:
			if ((active0 & 0x800000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 47, 68);
			else if ((active1 & 0x0000002000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 101, 68);
			else if ((active1 & 0x0008000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 115, 68);
			return jjMoveStringLiteralDfa5_0(active0, 4521192048295936L, active1,
					0x800000L, active2, 0x0L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa5_0(active0, 8804682956800L, active1,
					0x400000000000000L, active2, 0x0L);
		case 88:
		case 120:
			if ((active0 & 0x400000000000000L) != 0L)
				return jjStartNfaWithStates_0(4, 58, 68);
			break;
		default:
			break;
		}
		return jjStartNfa_0(3, active0, active1, active2);
	}

	/**
	 * Fifth step. jjMoveStringLiteralDfa4_0 always passes 0 for the third word, so that word is
	 * dropped from here on.
	 */
	private int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1,
			long active1, long old2, long active2) {
		if (((active0 &= old0) | (active1 &= old1) | (active2 &= old2)) == 0L)
			return jjStartNfa_0(3, old0, old1, old2);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			// The third word is passed as 0 here and in the fallback, matching the fact that no
			// kind of that word is still open.
			jjStopStringLiteralDfa_0(4, active0, active1, 0L);
			return 5;
		}
		switch (curChar) {
		case 65:
		case 97:
			if ((active1 & 0x0000000001000000L) != 0L)
				return jjStartNfaWithStates_0(5, 88, 68);
			return jjMoveStringLiteralDfa6_0(active0, 2181054464L, active1,
					-4539628149377335168L);
		case 67:
		case 99:
			return jjMoveStringLiteralDfa6_0(active0, 0x1000000L, active1,
					0x0L);
		case 68:
		case 100:
			if ((active1 & 0x0000000100000000L) != 0L)
				return jjStartNfaWithStates_0(5, 96, 68);
			return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1,
					0x4000000L);
		case 69:
		case 101:
			if ((active0 & 0x10000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 40, 68);
			else if ((active1 & 0x0000020000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 105, 68);
			else if ((active1 & 0x0400000000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 122, 68);
			return jjMoveStringLiteralDfa6_0(active0, 0x1000000000001000L,
					active1, 0x0L);
		case 71:
		case 103:
			if ((active0 & 0x80000000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 55, 68);
			return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1, 0x200000L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa6_0(active0, 0x10000000000000L,
					active1, 562949961809920L);
		case 76:
		case 108:
			if ((active0 & 0x2000000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 49, 68);
			return jjMoveStringLiteralDfa6_0(active0, 0x200000000L, active1,
					0x100000000000L);
		case 78:
		case 110:
			// Kind 98 ends at six characters but longer spellings share it, so it is recorded and
			// the chain continues.
			if ((active1 & 0x0000000400000000L) != 0L) {
				jjmatchedKind = 98;
				jjmatchedPos = 5;
			}
			return jjMoveStringLiteralDfa6_0(active0, 34630270976L, active1,
					140771848093696L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1,
					0x40000000000L);
		case 82:
		case 114:
			if ((active0 & 0x20000000L) != 0L)
				return jjStartNfaWithStates_0(5, 29, 68);
			else if ((active1 & 0x0000000000001000L) != 0L)
				return jjStartNfaWithStates_0(5, 76, 68);
			return jjMoveStringLiteralDfa6_0(active0, 4496293888L, active1,
					0x0L);
		case 83:
		case 115:
			if ((active0 & 0x100000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 44, 68);
			else if ((active1 & 0x2000000000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 125, 68);
			return jjMoveStringLiteralDfa6_0(active0, 2305851805306716160L,
					active1, 0x1000000000L);
		case 84:
		case 116:
			// Kind 22 is recorded and reading continues, whereas kinds 73 and 107 return at once.
			if ((active0 & 0x400000L) != 0L) {
				jjmatchedKind = 22;
				jjmatchedPos = 5;
			} else if ((active1 & 0x0000000000000200L) != 0L)
				return jjStartNfaWithStates_0(5, 73, 68);
			else if ((active1 & 0x0000080000000000L) != 0L)
				return jjStartNfaWithStates_0(5, 107, 68);
			return jjMoveStringLiteralDfa6_0(active0, 6597078155264L, active1,
					0x400001L);
		case 89:
		case 121:
			return jjMoveStringLiteralDfa6_0(active0, 0x2000L, active1, 0x0L);
		default:
			break;
		}
		return jjStartNfa_0(4, active0, active1, 0L);
	}

	/**
	 * Sixth step. From here only the first two mask words exist.
	 */
	private int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(4, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(5, active0, active1, 0L);
			return 6;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa7_0(active0, 0xc000000L, active1, 0L);
		case 67:
		case 99:
			return jjMoveStringLiteralDfa7_0(active0, 0x800000000L, active1,
					72057868915834880L);
		case 69:
		case 101:
			if ((active0 & 0x100000000L) != 0L)
				return jjStartNfaWithStates_0(6, 32, 68);
			else if ((active1 & 0x0000000000200000L) != 0L)
				return jjStartNfaWithStates_0(6, 85, 68);
			else if ((active1 & 0x0000001000000000L) != 0L)
				return jjStartNfaWithStates_0(6, 100, 68);
			return jjMoveStringLiteralDfa7_0(active0, 0x2000000000000000L,
					active1, 0x0L);
		case 71:
		case 103:
			return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1,
					0x800000000000L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa7_0(active0, 15393162788864L, active1,
					22024596488193L);
		case 76:
		case 108:
			if ((active0 & 0x80000000L) != 0L)
				return jjStartNfaWithStates_0(6, 31, 68);
			else if ((active1 & 0x0000000000000080L) != 0L)
				return jjStartNfaWithStates_0(6, 71, 68);
			break;
		case 78:
		case 110:
			if ((active0 & 0x1000L) != 0L)
				return jjStartNfaWithStates_0(6, 12, 68);
			else if ((active0 & 0x4000L) != 0L)
				return jjStartNfaWithStates_0(6, 14, 68);
			return jjMoveStringLiteralDfa7_0(active0, 0x2000000L, active1,
					562950087639040L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa7_0(active0, 0x10000000000000L,
					active1, 0x0L);
		case 82:
		case 114:
			if ((active0 & 0x1000000000000000L) != 0L)
				return jjStartNfaWithStates_0(6, 60, 68);
			else if ((active1 & 0x8000000000000000L) != 0L) {
				jjmatchedKind = 127;
				jjmatchedPos = 6;
			}
			return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1,
					0x4000000000000000L);
		case 84:
		case 116:
			if ((active0 & 0x200000L) != 0L)
				return jjStartNfaWithStates_0(6, 21, 68);
			else if ((active0 & 0x1000000L) != 0L)
				return jjStartNfaWithStates_0(6, 24, 68);
			else if ((active0 & 0x10000000L) != 0L)
				return jjStartNfaWithStates_0(6, 28, 68);
			else if ((active0 & 0x200000000L) != 0L)
				return jjStartNfaWithStates_0(6, 33, 68);
			return jjMoveStringLiteralDfa7_0(active0, 0x800000L, active1, 0L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1,
					0x4000000L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1, 0x800000L);
		case 95:
			return jjMoveStringLiteralDfa7_0(active0, 0x2000L, active1, 0L);
		default:
			break;
		}
		return jjStartNfa_0(5, active0, active1, 0L);
	}

	/**
	 * Seventh step. Fallbacks now stop at position 5 or 6.
	 */
	private int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(5, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(6, active0, active1, 0L);
			return 7;
		}
		switch (curChar) {
		case 50:
			// Kind 126 ends at eight characters and resumes in state 11 rather than 68.
			if ((active1 & 0x4000000000000000L) != 0L)
				return jjStartNfaWithStates_0(7, 126, 11);
			break;
		case 67:
		case 99:
			return jjMoveStringLiteralDfa8_0(active0, 0x2000000000000000L,
					active1, 0L);
		case 69:
		case 101:
			if ((active1 & 0x0000000000800000L) != 0L)
				return jjStartNfaWithStates_0(7, 87, 68);
			return jjMoveStringLiteralDfa8_0(active0, 0x800000L, active1, 0L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa8_0(active0, 0xc002000L, active1,
					0L);
		case 75:
		case 107:
			if ((active1 & 0x0000004000000000L) != 0L)
				return jjStartNfaWithStates_0(7, 102, 68);
			break;
		case 78:
		case 110:
			if ((active0 & 0x10000000000000L) != 0L)
				return jjStartNfaWithStates_0(7, 52, 68);
			return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1,
					4432406249472L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa8_0(active0, 6597069766656L, active1,
					0x400001L);
		case 82:
		case 114:
			return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1,
					0x4000000L);
		case 83:
		case 115:
			if ((active1 & 0x0000800000000000L) != 0L)
				return jjStartNfaWithStates_0(7, 111, 68);
			break;
		case 84:
		case 116:
			if ((active0 & 0x2000000L) != 0L)
				return jjStartNfaWithStates_0(7, 25, 68);
			else if ((active0 & 0x800000000L) != 0L)
				return jjStartNfaWithStates_0(7, 35, 68);
			else if ((active1 & 0x0002000000000000L) != 0L)
				return jjStartNfaWithStates_0(7, 113, 68);
			return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1,
					0x100000000000000L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1,
					0x8000000L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa8_0(active0, 0x80000000000L, active1,
					0L);
		case 90:
		case 122:
			return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1,
					0x100000000000L);
		default:
			break;
		}
		return jjStartNfa_0(6, active0, active1, 0L);
	}

	/**
	 * Eighth step. It completes nine-character spellings and narrows the rest.
	 */
	private int jjMoveStringLiteralDfa8_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(6, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(7, active0, active1, 0L);
			return 8;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa9_0(active0, 0x0L, active1,
					0x100000000000L);
		case 68:
		case 100:
			if ((active0 & 0x800000L) != 0L)
				return jjStartNfaWithStates_0(8, 23, 68);
			break;
		case 69:
		case 101:
			if ((active0 & 0x80000000000L) != 0L)
				return jjStartNfaWithStates_0(8, 43, 68);
			else if ((active1 & 0x0000000004000000L) != 0L)
				return jjStartNfaWithStates_0(8, 90, 68);
			break;
		case 71:
		case 103:
			if ((active1 & 0x0000000800000000L) != 0L)
				return jjStartNfaWithStates_0(8, 99, 68);
			break;
		case 73:
		case 105:
			return jjMoveStringLiteralDfa9_0(active0, 0x0L, active1,
					0x100000000000000L);
		case 76:
		case 108:
			return jjMoveStringLiteralDfa9_0(active0, 0x0L, active1,
					0x8000000L);
		case 78:
		case 110:
			// Kind 41 ends at nine characters. Kind 42 (bit 42 of the mask passed on) shares it
			// and is finished in jjMoveStringLiteralDfa13_0, 14 characters in.
			if ((active0 & 0x20000000000L) != 0L) {
				jjmatchedKind = 41;
				jjmatchedPos = 8;
			} else if ((active1 & 0x0000000000000001L) != 0L)
				return jjStartNfaWithStates_0(8, 64, 68);
			else if ((active1 & 0x0000000000400000L) != 0L)
				return jjStartNfaWithStates_0(8, 86, 68);
			return jjMoveStringLiteralDfa9_0(active0, 0x4000c002000L, active1,
					0x0L);
		case 84:
		case 116:
			if ((active0 & 0x2000000000000000L) != 0L)
				return jjStartNfaWithStates_0(8, 61, 68);
			else if ((active1 & 0x0000040000000000L) != 0L)
				return jjStartNfaWithStates_0(8, 106, 68);
			break;
		default:
			break;
		}
		return jjStartNfa_0(7, active0, active1, 0L);
	}

	/**
	 * Ninth step. Only a few long spellings are still open.
	 */
	private int jjMoveStringLiteralDfa9_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(7, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(8, active0, active1, 0L);
			return 9;
		}
		switch (curChar) {
		case 66:
		case 98:
			return jjMoveStringLiteralDfa10_0(active0, 0x0L, active1,
					0x100000000000L);
		case 69:
		case 101:
			// Kind 91 ends at ten characters, resuming in state 11.
			if ((active1 & 0x0000000008000000L) != 0L)
				return jjStartNfaWithStates_0(9, 91, 11);
			break;
		case 79:
		case 111:
			return jjMoveStringLiteralDfa10_0(active0, 0x0L, active1,
					0x100000000000000L);
		case 84:
		case 116:
			// Kind 26 ends at ten characters, and kind 27 (bit 27 of the mask passed on) may
			// extend it to eleven in jjMoveStringLiteralDfa10_0.
			if ((active0 & 0x4000000L) != 0L) {
				jjmatchedKind = 26;
				jjmatchedPos = 9;
			}
			return jjMoveStringLiteralDfa10_0(active0, 0x8002000L, active1,
					0x0L);
		case 95:
			return jjMoveStringLiteralDfa10_0(active0, 0x40000000000L, active1,
					0x0L);
		default:
			break;
		}
		return jjStartNfa_0(8, active0, active1, 0L);
	}

	/**
	 * Tenth step. It completes kinds 120 and 27 at eleven characters.
	 */
	private int jjMoveStringLiteralDfa10_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(8, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(9, active0, active1, 0L);
			return 10;
		}
		switch (curChar) {
		case 69:
		case 101:
			return jjMoveStringLiteralDfa11_0(active0, 0x2000L, active1, 0x0L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa11_0(active0, 0x40000000000L,
					active1, 0x0L);
		case 76:
		case 108:
			return jjMoveStringLiteralDfa11_0(active0, 0x0L, active1,
					0x100000000000L);
		case 78:
		case 110:
			if ((active1 & 0x0100000000000000L) != 0L)
				return jjStartNfaWithStates_0(10, 120, 68);
			break;
		case 83:
		case 115:
			if ((active0 & 0x8000000L) != 0L)
				return jjStartNfaWithStates_0(10, 27, 68);
			break;
		default:
			break;
		}
		return jjStartNfa_0(9, active0, active1, 0L);
	}

	/**
	 * Eleventh step. Kind 108 ends at twelve characters, while kinds 13 and 42 continue.
	 */
	private int jjMoveStringLiteralDfa11_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(9, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(10, active0, active1, 0L);
			return 11;
		}
		switch (curChar) {
		case 69:
		case 101:
			if ((active1 & 0x0000100000000000L) != 0L)
				return jjStartNfaWithStates_0(11, 108, 68);
			break;
		case 71:
		case 103:
			return jjMoveStringLiteralDfa12_0(active0, 0x2000L, active1, 0x0L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa12_0(active0, 0x40000000000L,
					active1, 0x0L);
		default:
			break;
		}
		return jjStartNfa_0(10, active0, active1, 0L);
	}

	/**
	 * Twelfth step. Only the first word still has bits, for kinds 13 and 42.
	 */
	private int jjMoveStringLiteralDfa12_0(long old0, long active0, long old1,
			long active1) {
		if (((active0 &= old0) | (active1 &= old1)) == 0L)
			return jjStartNfa_0(10, old0, old1, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(11, active0, 0L, 0L);
			return 12;
		}
		switch (curChar) {
		case 69:
		case 101:
			return jjMoveStringLiteralDfa13_0(active0, 0x2000L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa13_0(active0, 0x40000000000L);
		default:
			break;
		}
		return jjStartNfa_0(11, active0, 0L, 0L);
	}

	/**
	 * Last step. Kinds 13 and 42 end at position 13, which is 14 characters, and resume in state
	 * 11.
	 */
	private int jjMoveStringLiteralDfa13_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(11, old0, 0L, 0L);
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			jjStopStringLiteralDfa_0(12, active0, 0L, 0L);
			return 13;
		}
		switch (curChar) {
		case 82:
		case 114:
			if ((active0 & 0x2000L) != 0L)
				return jjStartNfaWithStates_0(13, 13, 11);
			break;
		case 84:
		case 116:
			if ((active0 & 0x40000000000L) != 0L)
				return jjStartNfaWithStates_0(13, 42, 11);
			break;
		default:
			break;
		}
		return jjStartNfa_0(12, active0, 0L, 0L);
	}

	/**
	 * Records a complete fixed spelling, then lets the NFA try to extend it. For example, a
	 * literal ending at position 2 passed with state 68 is replaced by kind 141 at position 4 if
	 * the next two characters are accepted there. If the next character is not accepted, no state
	 * accepts and the literal stays.
	 */
	private int jjStartNfaWithStates_0(int pos, int kind, int state) {
		jjmatchedKind = kind;
		jjmatchedPos = pos;
		try {
			curChar = input_stream.readChar();
		} catch (java.io.IOException e) {
			// At end of input the literal ends the token, and pos + 1 characters have been read.
			return pos + 1;
		}
		return jjMoveNfa_0(state, pos + 1);
	}

	/**
	 * Each table is four longs, that is 256 bits. Word value >> 6 and bit value & 63 say whether a
	 * byte value is in the set; the jjCanMove methods test either the high byte or the low byte of
	 * a character against them.
	 */
	static final long[] jjbitVec0 = { 0x0L, 0x0L, 0xffffffffffffffffL,
			0xffffffffffffffffL };
	static final long[] jjbitVec1 = { 0x1ff0000000000000L, 0xffffffffffffc000L,
			0xffffffffL, 0x600000000000000L };
	static final long[] jjbitVec3 = { 0x0L, 0xffffffffffffffffL,
			0xffffffffffffffffL, 0xffffffffffffffffL };
	static final long[] jjbitVec4 = { 0xffffffffffffffffL, 0xffffffffffffffffL,
			0xffffL, 0x0L };
	static final long[] jjbitVec5 = { 0xffffffffffffffffL, 0xffffffffffffffffL,
			0x0L, 0x0L };
	static final long[] jjbitVec6 = { 0x3fffffffffffL, 0x0L,
			0x0L, 0x0L };
	static final long[] jjbitVec7 = { 0xfffffffffffffffeL, 0xffffffffffffffffL,
			0xffffffffffffffffL, 0xffffffffffffffffL };

	// Runs the NFA for identifiers, numbers, quoted strings, parameters and comments
	private int jjMoveNfa_0(int startState, int curPos) {
		// jjstateSet works as two buffers of 68. The states for the current character are read
		// downward from i to startsAt, while the states for the next character are appended at
		// jjnewStateCnt in the other half.
		int startsAt = 0;
		// The first round reads only index 0 and writes from 68 upward.
		jjnewStateCnt = 68;
		int i = 1;
		jjstateSet[0] = startState;
		// 0x7fffffff means that no state accepted the current character. Each accepting state
		// lowers kind, so the smallest kind number among states accepting at one position wins.
		int kind = 0x7fffffff;
		for (;;) {
			// jjround marks which states were added this round, for jjCheckNAdd. Before it could
			// overflow, ReInitRounds resets every mark.
			if (++jjround == 0x7fffffff)
				ReInitRounds();
			// Characters below 64 are tested as bit curChar of a 64-bit mask in each state.
			if (curChar < 64) {
				long l = 1L << curChar;
				do {
					// A startState of -1, from jjStopStringLiteralDfa_0, matches no case, so the
					// loop adds nothing and the scan ends after one character.
					switch (jjstateSet[--i]) {
					case 0:
						// State 0 needs a second 45 to start kind 139. State 1 then repeats on
						// every character its mask allows.
						if (curChar == 45) {
							if (kind > 139)
								kind = 139;
							jjCheckNAdd(1);
						}
						break;
					case 1:
						if ((0xffffffffffffdbffL & l) == 0L)
							break;
						if (kind > 139)
							kind = 139;
						jjCheckNAdd(1);
						break;
					case 2:
						// State 2 is the start for characters with no fixed spelling. Its first
						// branch adds states 60, 61, 62, 49, 64, 65 and 67 (jjnextStates 0 to 6).
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 135)
								kind = 135;
							jjCheckNAddStates(0, 6);
						} else if (curChar == 46)
							jjCheckNAddTwoStates(48, 58);
						else if (curChar == 34)
							jjCheckNAddTwoStates(45, 46);
						else if (curChar == 39)
							jjCheckNAddTwoStates(40, 41);
						else if (curChar == 58)
							jjAddStates(7, 9);
						else if (curChar == 47)
							jjstateSet[jjnewStateCnt++] = 3;
						else if (curChar == 45)
							jjstateSet[jjnewStateCnt++] = 0;
						break;
					case 3:
						// State 3 is reached after 47. Only 42 goes on, opening the body states 4
						// and 5.
						if (curChar == 42)
							jjCheckNAddTwoStates(4, 5);
						break;
					case 4:
						if ((0xfffffbffffffffffL & l) != 0L)
							jjCheckNAddTwoStates(4, 5);
						break;
					case 5:
						// After a 42 inside the body, states 5, 6 and 8 (jjnextStates 17 to 19)
						// are added. State 8 then accepts a 47, and states 6 and 7 carry on
						// through the body if it is anything else.
						if (curChar == 42)
							jjCheckNAddStates(17, 19);
						break;
					case 6:
						if ((0xffff7bffffffffffL & l) != 0L)
							jjCheckNAddTwoStates(7, 5);
						break;
					case 7:
						if ((0xfffffbffffffffffL & l) != 0L)
							jjCheckNAddTwoStates(7, 5);
						break;
					case 8:
						// Kind 140 is recorded only when a 47 closes the body; nothing inside the
						// body accepts on its own.
						if (curChar == 47 && kind > 140)
							kind = 140;
						break;
					case 9:
						if (curChar == 47)
							jjstateSet[jjnewStateCnt++] = 3;
						break;
					case 11:
					case 68:
						// States 11 and 68 share their test for characters below 64. Each accepted
						// character re-adds state 11, so a kind-141 run is as long as the
						// characters accepted.
						if ((0x3ff001800000000L & l) == 0L)
							break;
						if (kind > 141)
							kind = 141;
						jjCheckNAdd(11);
						break;
					case 12:
						if (curChar == 58)
							jjAddStates(7, 9);
						break;
					case 14:
						if ((0x3ff001800000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						// States 14 and 15 (jjnextStates 20 and 21): state 14 loops on kind 144
						// characters, and state 15 waits for a 46 leading to state 16.
						jjAddStates(20, 21);
						break;
					case 15:
						if (curChar == 46)
							jjstateSet[jjnewStateCnt++] = 16;
						break;
					case 17:
						if ((0x3ff001800000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjstateSet[jjnewStateCnt++] = 17;
						break;
					case 18:
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 144)
								kind = 144;
							// State 18 is the state a 58 hands over to. Its first branch adds
							// states 19, 20, 21, 23, 33, 34 and 24 (jjnextStates 10 to 16), all
							// accepting kind 144.
							jjCheckNAddStates(10, 16);
						} else if (curChar == 46)
							jjCheckNAddTwoStates(37, 38);
						break;
					case 19:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(19);
						break;
					case 20:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(20, 21);
						break;
					case 21:
						if (curChar == 46)
							jjCheckNAdd(22);
						break;
					case 22:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(22);
						break;
					case 23:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(23, 24);
						break;
					case 25:
						// State 25 adds states 26 and 28 (jjnextStates 22 and 23) when the
						// character is in its mask.
						if ((0x280000000000L & l) != 0L)
							jjAddStates(22, 23);
						break;
					case 26:
						if (curChar == 46)
							jjCheckNAdd(27);
						break;
					case 27:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(27);
						break;
					case 28:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddStates(24, 26);
						break;
					case 29:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(29);
						break;
					case 30:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(30, 31);
						break;
					case 31:
						if (curChar == 46)
							jjCheckNAdd(32);
						break;
					case 32:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(32);
						break;
					case 33:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddStates(27, 29);
						break;
					case 34:
						if (curChar == 46)
							jjCheckNAdd(35);
						break;
					case 35:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(35, 24);
						break;
					case 36:
						if (curChar == 46)
							jjCheckNAddTwoStates(37, 38);
						break;
					case 37:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(37);
						break;
					case 38:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(38, 24);
						break;
					case 39:
						if (curChar == 39)
							jjCheckNAddTwoStates(40, 41);
						break;
					case 40:
						if ((0xffffff7fffffffffL & l) != 0L)
							jjCheckNAddTwoStates(40, 41);
						break;
					case 41:
						// State 41 closes a quoted run with kind 145. It also adds state 42 so
						// that a further 39 can reopen the literal.
						if (curChar != 39)
							break;
						if (kind > 145)
							kind = 145;
						jjstateSet[jjnewStateCnt++] = 42;
						break;
					case 42:
						// A 39 right after a closing 39 goes back into the body through state 43.
						// A doubled delimiter therefore stays inside the literal, and kind 145 is
						// recorded again at its next close.
						if (curChar == 39)
							jjCheckNAddTwoStates(43, 41);
						break;
					case 43:
						if ((0xffffff7fffffffffL & l) != 0L)
							jjCheckNAddTwoStates(43, 41);
						break;
					case 44:
						if (curChar == 34)
							jjCheckNAddTwoStates(45, 46);
						break;
					case 45:
						// State 45 loops over characters in its mask, and state 46 ends the
						// literal with kind 146 on a 34.
						if ((0xfffffffbffffdbffL & l) != 0L)
							jjCheckNAddTwoStates(45, 46);
						break;
					case 46:
						if (curChar == 34 && kind > 146)
							kind = 146;
						break;
					case 47:
						if (curChar == 46)
							jjCheckNAddTwoStates(48, 58);
						break;
					case 48:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddTwoStates(48, 49);
						break;
					case 50:
						if ((0x280000000000L & l) != 0L)
							jjAddStates(30, 31);
						break;
					case 51:
						if (curChar == 46)
							jjCheckNAdd(52);
						break;
					case 52:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAdd(52);
						break;
					case 53:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddStates(32, 34);
						break;
					case 54:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAdd(54);
						break;
					case 55:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddTwoStates(55, 56);
						break;
					case 56:
						if (curChar == 46)
							jjCheckNAdd(57);
						break;
					case 57:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAdd(57);
						break;
					case 58:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAdd(58);
						break;
					case 59:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddStates(0, 6);
						break;
					case 60:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddTwoStates(60, 49);
						break;
					case 61:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddStates(35, 37);
						break;
					case 62:
						if (curChar == 46)
							jjCheckNAdd(63);
						break;
					case 63:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddTwoStates(63, 49);
						break;
					case 64:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAddTwoStates(64, 65);
						break;
					case 65:
						if (curChar == 46)
							jjCheckNAdd(66);
						break;
					case 66:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAdd(66);
						break;
					case 67:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 135)
							kind = 135;
						jjCheckNAdd(67);
						break;
					case 69:
						// State 69 runs the same test twice, adding state 58 and then states 48
						// and 49. This is how a 46 followed by mask characters becomes kind 135.
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 135)
								kind = 135;
							jjCheckNAdd(58);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 135)
								kind = 135;
							jjCheckNAddTwoStates(48, 49);
						}
						break;
					default:
						break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				// For 64 to 127 only the low six bits select the bit, since the masks here cover
				// that range alone.
				long l = 1L << (curChar & 63);
				do {
					switch (jjstateSet[--i]) {
					case 1:
						// State 1 accepts every character in this range with no test.
						if (kind > 139)
							kind = 139;
						jjstateSet[jjnewStateCnt++] = 1;
						break;
					case 2:
					case 10:
						if ((0x7fffffe07fffffeL & l) == 0L)
							break;
						if (kind > 141)
							kind = 141;
						jjCheckNAddTwoStates(10, 11);
						break;
					case 4:
						jjCheckNAddTwoStates(4, 5);
						break;
					case 6:
					case 7:
						jjCheckNAddTwoStates(7, 5);
						break;
					case 11:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (kind > 141)
							kind = 141;
						jjCheckNAdd(11);
						break;
					case 13:
					case 18:
						if ((0x7fffffe07fffffeL & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddStates(38, 40);
						break;
					case 14:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(14, 15);
						break;
					case 16:
						if ((0x7fffffe07fffffeL & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(16, 17);
						break;
					case 17:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(17);
						break;
					case 24:
						// States 24 and 49 branch on characters in their mask: 24 adds states 25,
						// 26 and 28 (jjnextStates 41 to 43), and 49 adds states 50, 51 and 53.
						if ((0x2000000020L & l) != 0L)
							jjAddStates(41, 43);
						break;
					case 40:
						jjCheckNAddTwoStates(40, 41);
						break;
					case 43:
						jjCheckNAddTwoStates(43, 41);
						break;
					case 45:
						// States 45 and 46 are added without the per-round check, so the same
						// state can appear twice in one round.
						jjAddStates(44, 45);
						break;
					case 49:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(46, 48);
						break;
					case 68:
						// State 68 is the union of states 10 and 11: the wider mask leads to state
						// 11, and the narrower one also adds state 10.
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 141)
								kind = 141;
							jjCheckNAdd(11);
						}
						if ((0x7fffffe07fffffeL & l) != 0L) {
							if (kind > 141)
								kind = 141;
							jjCheckNAddTwoStates(10, 11);
						}
						break;
					default:
						break;
					}
				} while (i != startsAt);
			} else {
				// Characters of 128 or more are split into bytes. For example, 0x3042 gives hiByte
				// 48, i1 0 and l1 bit 48, and i2 1 and l2 bit 2 from the low byte.
				int hiByte = curChar >> 8;
				int i1 = hiByte >> 6;
				long l1 = 1L << (hiByte & 63);
				int i2 = (curChar & 0xff) >> 6;
				long l2 = 1L << (curChar & 63);
				do {
					switch (jjstateSet[--i]) {
					case 1:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 139)
							kind = 139;
						jjstateSet[jjnewStateCnt++] = 1;
						break;
					case 2:
					case 10:
						// The states that accept kind 141 and kind 144 share jjCanMove_1 as their
						// test for these characters.
						if (!jjCanMove_1(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 141)
							kind = 141;
						jjCheckNAddTwoStates(10, 11);
						break;
					case 4:
						if (jjCanMove_0(hiByte, i1, i2, l1, l2))
							jjCheckNAddTwoStates(4, 5);
						break;
					case 6:
					case 7:
						if (jjCanMove_0(hiByte, i1, i2, l1, l2))
							jjCheckNAddTwoStates(7, 5);
						break;
					case 11:
						if (!jjCanMove_1(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 141)
							kind = 141;
						jjCheckNAdd(11);
						break;
					case 13:
					case 18:
						if (!jjCanMove_1(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddStates(38, 40);
						break;
					case 14:
						if (!jjCanMove_1(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(14, 15);
						break;
					case 16:
						if (!jjCanMove_1(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAddTwoStates(16, 17);
						break;
					case 17:
						if (!jjCanMove_1(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 144)
							kind = 144;
						jjCheckNAdd(17);
						break;
					case 40:
						// The quoted-literal body states use jjCanMove_2.
						if (jjCanMove_2(hiByte, i1, i2, l1, l2))
							jjCheckNAddTwoStates(40, 41);
						break;
					case 43:
						if (jjCanMove_2(hiByte, i1, i2, l1, l2))
							jjCheckNAddTwoStates(43, 41);
						break;
					case 45:
						if (jjCanMove_2(hiByte, i1, i2, l1, l2))
							jjAddStates(44, 45);
						break;
					case 68:
						if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
							if (kind > 141)
								kind = 141;
							jjCheckNAddTwoStates(10, 11);
						}
						if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
							if (kind > 141)
								kind = 141;
							jjCheckNAdd(11);
						}
						break;
					default:
						break;
					}
				} while (i != startsAt);
			}
			// An accepting state this round moves the recorded end to curPos, so the last position
			// where any state accepted wins: the longest match.
			if (kind != 0x7fffffff) {
				jjmatchedKind = kind;
				jjmatchedPos = curPos;
				kind = 0x7fffffff;
			}
			++curPos;
			// Swaps the buffers. The next round reads what was just written, and writing restarts
			// at the other half. For example, two states added from 68 give i = 70 and startsAt =
			// 68, with jjnewStateCnt = 0. If nothing was added, i equals startsAt and the scan
			// stops.
			if ((i = jjnewStateCnt) == (startsAt = 68 - (jjnewStateCnt = startsAt)))
				return curPos;
			try {
				curChar = input_stream.readChar();
			} catch (java.io.IOException e) {
				// End of input ends the scan with the match recorded so far.
				return curPos;
			}
		}
	}

	private static final boolean jjCanMove_0(int hiByte, int i1, int i2,
			long l1, long l2) {
		// hiByte 0 means a character from 128 to 255, since lower values never reach here. For
		// those, only jjbitVec0 is consulted, with i2 choosing the word and l2 the bit.
		switch (hiByte) {
		case 0:
			return ((jjbitVec0[i2] & l2) != 0L);
		default:
			// Any character above 255 stays inside a comment, as inside a string (jjCanMove_2).
			if ((jjbitVec7[i1] & l1) != 0L)
				return true;
			return false;
		}
	}

	private static final boolean jjCanMove_1(int hiByte, int i1, int i2,
			long l1, long l2) {
		// For high bytes 48, 49, 51 and 61 the answer depends on the low byte, through jjbitVec3
		// to jjbitVec6. Any other high byte is accepted or refused as a whole by jjbitVec1.
		switch (hiByte) {
		case 48:
			return ((jjbitVec3[i2] & l2) != 0L);
		case 49:
			return ((jjbitVec4[i2] & l2) != 0L);
		case 51:
			return ((jjbitVec5[i2] & l2) != 0L);
		case 61:
			return ((jjbitVec6[i2] & l2) != 0L);
		default:
			if ((jjbitVec1[i1] & l1) != 0L)
				return true;
			return false;
		}
	}

	private static final boolean jjCanMove_2(int hiByte, int i1, int i2,
			long l1, long l2) {
		// Same shape as jjCanMove_0, but called from the quoted-literal states instead of the
		// states of kinds 139 and 140.
		switch (hiByte) {
		case 0:
			return ((jjbitVec0[i2] & l2) != 0L);
		default:
			if ((jjbitVec7[i1] & l1) != 0L)
				return true;
			return false;
		}
	}

	/**
	 * Indexed by kind. A non-null entry is the image jjFillToken uses; null means the text is read
	 * back from the stream. Entries 1 to 146 are null, and 147 to 165 are fixed.
	 */
	public static final String[] jjstrLiteralImages = { "", null, null, null,
			null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null,
			"\50", "\51", "\52", "\54", "\56\52", "\56", "\53", "\72", "\75",
			"\41", "\43", "\76", "\74", "\55", "\174\174", "\57", "\52\52",
			"\75\76", "\100" };
	/**
	 * Only one state is listed, so SwitchTo accepts lexState 0 alone.
	 */
	public static final String[] lexStateNames = { "DEFAULT", };
	/**
	 * One bit per kind, in the same word and bit layout as the active masks. A set bit means
	 * getNextToken returns tokens of that kind; bits 1 to 4 of word 0 and bits 8 to 12 of word 2
	 * are clear.
	 */
	static final long[] jjtoToken = { 0xffffffffffffffe1L, 0xffffffffffffffffL,
			0x3fffff20ffL, };
	/**
	 * Kinds 1 to 4 (bits 1 to 4 of word 0) and kinds 139 and 140 (bits 11 and 12 of word 2) are
	 * skipped.
	 */
	static final long[] jjtoSkip = { 0x1eL, 0x0L, 0x1800L, };
	/**
	 * Of the skipped kinds, only 139 and 140 are kept as special tokens.
	 */
	static final long[] jjtoSpecial = { 0x0L, 0x0L, 0x1800L, };
	protected SimpleCharStream input_stream;
	/**
	 * One round mark per NFA state, 0 to 67, compared against jjround.
	 */
	private final int[] jjrounds = new int[68];
	/**
	 * Two halves of 68 entries: one is read while the other is filled.
	 */
	private final int[] jjstateSet = new int[136];
	/**
	 * The character under the scan, shared by all stepping methods. Each readChar overwrites it.
	 */
	protected char curChar;

	public SqlParserTokenManager(SimpleCharStream stream) {
		input_stream = stream;
	}

	public SqlParserTokenManager(SimpleCharStream stream, int lexState) {
		this(stream);
		// Rejects any state other than 0 with TokenMgrError.
		SwitchTo(lexState);
	}

	public void ReInit(SimpleCharStream stream) {
		// Clears the scan counters and round marks so that a new stream starts with no state
		// counted as already added. jjmatchedKind is not cleared because getNextToken sets it
		// before every scan.
		jjnewStateCnt = 0;
		jjmatchedPos = 0;
		curLexState = defaultLexState;
		input_stream = stream;
		ReInitRounds();
	}

	private void ReInitRounds() {
		int i;
		// jjround starts one above the value in every mark, so no mark equals it in the first
		// round.
		jjround = 0x80000001;
		for (i = 68; i-- > 0;)
			jjrounds[i] = 0x80000000;
	}

	public void ReInit(SimpleCharStream stream, int lexState) {
		ReInit(stream);
		SwitchTo(lexState);
	}

	public void SwitchTo(int lexState) {
		// Any value other than 0 throws and leaves curLexState unchanged.
		if (lexState >= 1 || lexState < 0)
			throw new TokenMgrError(
					"Error: Ignoring invalid lexical state : " + lexState
							+ ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
		else
			curLexState = lexState;
	}

	protected Token jjFillToken() {
		// The fixed image is used when there is one; otherwise the text comes from the stream.
		// Begin and end positions always come from the stream.
		String im = jjstrLiteralImages[jjmatchedKind];
		Token t = Token.newToken(jjmatchedKind,
				(im == null) ? input_stream.GetImage() : im);
		t.beginLine = input_stream.getBeginLine();
		t.beginColumn = input_stream.getBeginColumn();
		t.endLine = input_stream.getEndLine();
		t.endColumn = input_stream.getEndColumn();
		return t;
	}

	int curLexState = 0;
	int defaultLexState = 0;
	int jjnewStateCnt;
	int jjround;
	/**
	 * Index of the last character of the best match so far, so the token length is jjmatchedPos +
	 * 1.
	 */
	int jjmatchedPos;
	/**
	 * Kind of the best match so far, or 0x7fffffff when there is none.
	 */
	int jjmatchedKind;

	public Token getNextToken() {
		Token specialToken = null;
		Token matchedToken;
		int curPos = 0;

		EOFLoop: for (;;) {
			try {
				// No character left before a token begins: kind 0 marks end of input, and special
				// tokens gathered so far are attached to it.
				curChar = input_stream.BeginToken();
			} catch (java.io.IOException e) {
				jjmatchedKind = 0;
				matchedToken = jjFillToken();
				matchedToken.specialToken = specialToken;
				return matchedToken;
			}

			// Skip blanks, tabs and line breaks
			try {
				input_stream.backup(0);
				// Each skipped character is fetched with BeginToken rather than readChar, so the
				// next token starts at the first character that is not skipped.
				while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
					curChar = input_stream.BeginToken();
			} catch (java.io.IOException e1) {
				// End of input while skipping restarts the loop, and its first step handles the
				// end.
				continue EOFLoop;
			}
			jjmatchedKind = 0x7fffffff;
			jjmatchedPos = 0;
			// curPos is how many characters the scan read, which can be more than the match
			// because of lookahead.
			curPos = jjMoveStringLiteralDfa0_0();
			if (jjmatchedKind != 0x7fffffff) {
				// For example, if 5 characters were read and the match ended at position 2, 5 - 2
				// - 1 = 2 characters are pushed back, leaving a 3-character token.
				if (jjmatchedPos + 1 < curPos)
					input_stream.backup(curPos - jjmatchedPos - 1);
				// kind >> 6 picks the word and kind & 077 the bit. Kind 141 gives word 2, bit 13,
				// which is set, so it is returned; kinds 139 and 140 are not.
				if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L) {
					matchedToken = jjFillToken();
					matchedToken.specialToken = specialToken;
					return matchedToken;
				} else if ((jjtoSpecial[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L) {
					// Special tokens are linked through next, and each new one's specialToken
					// points to the one before. The returned token gets the last one, so a parser
					// can walk back through them. Kinds that are only skipped fall through and are
					// dropped.
					matchedToken = jjFillToken();
					if (specialToken == null) {
						specialToken = matchedToken;
					} else {
						matchedToken.specialToken = specialToken;
						specialToken = (specialToken.next = matchedToken);
					}
				}
				continue EOFLoop;
			}
			// No state accepted even one character. The error is reported at the stream's current
			// end position.
			int error_line = input_stream.getEndLine();
			int error_column = input_stream.getEndColumn();
			String error_after = null;
			boolean EOFSeen = false;
			try {
				// Reads one character and puts it back only to learn whether input remains.
				input_stream.readChar();
				input_stream.backup(1);
			} catch (java.io.IOException e1) {
				EOFSeen = true;
				// At end of input the column moves past the last character, or to column 0 of the
				// next line if that character was a line break.
				error_after = curPos <= 1 ? "" : input_stream.GetImage();
				if (curChar == '\n' || curChar == '\r') {
					error_line++;
					error_column = 0;
				} else
					error_column++;
			}
			if (!EOFSeen) {
				input_stream.backup(1);
				error_after = curPos <= 1 ? "" : input_stream.GetImage();
			}
			// error_after holds the text read before the failing character, and is empty when the
			// scan read at most one character.
			throw new TokenMgrError(EOFSeen, curLexState, error_line,
					error_column, error_after, curChar,
					TokenMgrError.LEXICAL_ERROR);
		}
	}

	private void jjCheckNAdd(int state) {
		// A state enters the next set at most once per round. Because jjround changes on every
		// character, marks from earlier rounds never block it.
		if (jjrounds[state] != jjround) {
			jjstateSet[jjnewStateCnt++] = state;
			jjrounds[state] = jjround;
		}
	}

	private void jjAddStates(int start, int end) {
		// Copies jjnextStates[start] to jjnextStates[end] inclusive without the round check. For
		// example, (44, 45) adds states 45 and 46.
		do {
			jjstateSet[jjnewStateCnt++] = jjnextStates[start];
		} while (start++ != end);
	}

	private void jjCheckNAddTwoStates(int state1, int state2) {
		jjCheckNAdd(state1);
		jjCheckNAdd(state2);
	}

	private void jjCheckNAddStates(int start, int end) {
		// Inclusive range with the round check. For example, (38, 40) adds states 13, 14 and 15,
		// each only once per round.
		do {
			jjCheckNAdd(jjnextStates[start]);
		} while (start++ != end);
	}

	/**
	 * Successor lists laid end to end. Each caller passes the first and last index of its list, so
	 * (7, 9) yields 13, 18 and 36.
	 */
	static final int[] jjnextStates = { 60, 61, 62, 49, 64, 65, 67, 13, 18,
			36, 19, 20, 21, 23, 33, 34, 24, 5, 6, 8, 14, 15, 26, 28, 29, 30,
			31, 33, 34, 24, 51, 53, 54, 55, 56, 61, 62, 49, 13, 14, 15, 25, 26,
			28, 45, 46, 50, 51, 53, };
}
