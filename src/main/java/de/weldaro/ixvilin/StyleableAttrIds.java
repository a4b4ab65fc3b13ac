/*
 * Holds constant int arrays of attribute resource ids, each listing the attributes that one
 * styled-attribute read asks for. The read's result is indexed by an element's position, not its
 * value: the id at position i comes back in slot i, so each array works as an ordered index map.
 * The hex-literal arrays list their ids in ascending numeric order, with framework ids ahead of
 * app ids. All arrays are built once at class initialization and every caller shares the same
 * instances; final fixes only the reference, so a write to an element is seen by every reader.
 * Many ids recur in several arrays at different positions, so a slot number is valid for one array
 * only.
 */
package de.weldaro.ixvilin;

// Attribute id arrays (framework 0x0101xxxx and app 0x7f04xxxx) used when reading styled attributes.
public final class StyleableAttrIds {

  /**
   * Twenty-nine app ids. Position sets the slot, so 0x7f04024d, the fourteenth element, is read
   * from slot 13. Inserting an id before it moves it and every later id up by one, and any
   * hard-coded slot for those ids then points at the wrong attribute.
   */
  public static final int[] attrIdSet1           = { 0x7f04004f, 0x7f040056, 0x7f040057, 0x7f040162, 0x7f040163,
          0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f040190, 0x7f0401a4, 0x7f0401a5,
          0x7f0401c8, 0x7f04024d, 0x7f040255, 0x7f04025b, 0x7f04025c, 0x7f040261, 0x7f040275,
          0x7f04028f, 0x7f040317, 0x7f04039c, 0x7f0403ce, 0x7f0403d5, 0x7f0403d6, 0x7f040452,
          0x7f040456, 0x7f0404de, 0x7f0404ec                                                  };
  /**
   * A single framework id, so a read with this array has exactly one slot, index 0. The same id
   * also opens attrIdSet47, attrIdSet77 and attrIdSet113, where it likewise sits at index 0.
   */
  public static final int[] attrIdSet2           = { 0x010100b3                                    };
  /**
   * A single framework id, read back from slot 0. It is a different id from the one in attrIdSet2,
   * so the two arrays cannot stand in for each other.
   */
  public static final int[] attrIdSet3           = { 0x0101013f                                    };
  /**
   * Zero-length array. A loop over it runs no times and there is no valid slot to read. Each empty
   * initializer creates its own array object, so emptyIdSet1 through emptyIdSet5 are distinct
   * objects even though none of them holds an element.
   */
  public static final int[] emptyIdSet1          = {                                               };
  /**
   * Five of these six ids also appear in attrIdSet1, but at other positions. 0x7f04024d is at
   * index 3 here and at index 13 there, so a slot constant written for one array cannot be reused
   * for the other.
   */
  public static final int[] attrIdSet4           = { 0x7f04004f, 0x7f040056, 0x7f0400f1, 0x7f04024d,
          0x7f040456, 0x7f0404ec                                                              };
  /**
   * Two app ids, returned in slots 0 and 1 in the order written.
   */
  public static final int[] attrIdSet5           = { 0x7f0401e3, 0x7f04027c                        };
  /**
   * One framework id, then seven app ids. Ascending order puts the framework id first because
   * 0x0101xxxx is below 0x7f04xxxx. Both ranges are positive as Java ints, since their top byte is
   * below 0x80, so a signed comparison gives the same order as an unsigned one.
   */
  public static final int[] attrIdSet6           = { 0x010100f2, 0x7f04009b, 0x7f04009e, 0x7f04030c,
          0x7f04030d, 0x7f040398, 0x7f040419, 0x7f040421                                      };
  /**
   * Six framework ids and no app ids. attrIdSet139 holds exactly the same six ids in the same
   * order, but it is a separate array object. Arrays.equals is true for the pair while == is
   * false, and changing the ids of one does not change the other.
   */
  public static final int[] attrIdSet7           = { 0x0101011c, 0x01010194, 0x01010195, 0x01010196,
          0x0101030c, 0x0101030d                                                              };
  /**
   * 0x01010199 sits at index 1 here, at index 0 in attrIdSet9, and is the only element of
   * attrIdSet140. Code that reads this id must use the slot that matches the array it passed.
   */
  public static final int[] attrIdSet8           = { 0x010100d0, 0x01010199                        };
  public static final int[] attrIdSet9           = { 0x01010199, 0x01010449, 0x0101044a, 0x0101044b };
  /**
   * The first three elements are framework ids and the last six are app ids, so the first app id,
   * 0x7f0401c8, lands in slot 3.
   */
  public static final int[] attrIdSet10          = { 0x010100d4, 0x0101048f, 0x01010540, 0x7f0401c8,
          0x7f0401e4, 0x7f040301, 0x7f040302, 0x7f040303, 0x7f040448                          };
  public static final int[] attrIdSet11          = { 0x7f04043f, 0x7f040440, 0x7f040444, 0x7f040445 };
  /**
   * The three ids are consecutive, so slot equals the id minus 0x7f0402fc here (for 0x7f0402fe,
   * 2). That only holds while the run has no gap.
   */
  public static final int[] attrIdSet12          = { 0x7f0402fc, 0x7f0402fd, 0x7f0402fe            };
  /**
   * Another zero-length array, separate from emptyIdSet1. It yields no slots.
   */
  public static final int[] emptyIdSet2          = {                                               };
  public static final int[] attrIdSet13          = { 0x01010119, 0x7f040433, 0x7f0404db, 0x7f0404dc };
  public static final int[] attrIdSet14          = { 0x01010142, 0x7f0404d5, 0x7f0404d6, 0x7f0404d7 };
  /**
   * Seven framework ids and nothing from the app range. 0x01010034 is in slot 0 here, and it also
   * opens attrIdSet16, attrIdSet28, attrIdSet96, attrIdSet126, attrIdSet127, attrIdSet150 and
   * attrIdSet152, each time at index 0.
   */
  public static final int[] attrIdSet15          = { 0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
          0x01010170, 0x01010392, 0x01010393                                                  };
  /**
   * Twenty-two ids. The first is a framework id, so the twenty-one app ids occupy slots 1 through
   * 21.
   */
  public static final int[] attrIdSet16          = { 0x01010034, 0x7f040048, 0x7f040049, 0x7f04004a,
          0x7f04004b, 0x7f04004c, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b9,
          0x7f0401ba, 0x7f0401bb, 0x7f0401bc, 0x7f0401cc, 0x7f040204, 0x7f04022a, 0x7f040234,
          0x7f0402ac, 0x7f040305, 0x7f040480, 0x7f0404b7                                      };
  /**
   * The largest list: 127 ids, two framework ids and then app ids from slot 2. Slot is not a fixed
   * offset from the id. 0x7f040002 through 0x7f04000e fill slots 2 to 14, but 0x7f04000f is
   * absent, so 0x7f040010 lands in slot 15 rather than 16. Every slot after a gap must be counted,
   * not computed.
   */
  public static final int[] attrIdSet17          = { 0x01010057, 0x010100ae, 0x7f040002, 0x7f040003,
          0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a,
          0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f040010, 0x7f040011, 0x7f040012,
          0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019,
          0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020,
          0x7f040021, 0x7f040022, 0x7f040027, 0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c,
          0x7f040046, 0x7f04007f, 0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096, 0x7f040097,
          0x7f0400a0, 0x7f0400a1, 0x7f0400bc, 0x7f0400c7, 0x7f0400fe, 0x7f040101, 0x7f040102,
          0x7f040104, 0x7f040105, 0x7f040106, 0x7f04010b, 0x7f04012d, 0x7f04012f, 0x7f04014c,
          0x7f040171, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401aa, 0x7f0401af, 0x7f0401c1,
          0x7f0401c2, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f04025b, 0x7f04026f, 0x7f040308,
          0x7f040309, 0x7f04030a, 0x7f04030b, 0x7f04030e, 0x7f04030f, 0x7f040310, 0x7f040311,
          0x7f040312, 0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316, 0x7f0403b7, 0x7f0403b8,
          0x7f0403b9, 0x7f0403cd, 0x7f0403cf, 0x7f0403dd, 0x7f0403df, 0x7f0403e0, 0x7f0403e1,
          0x7f0403fa, 0x7f0403fb, 0x7f0403fc, 0x7f0403fd, 0x7f04042b, 0x7f04042c, 0x7f04045d,
          0x7f040497, 0x7f040499, 0x7f04049a, 0x7f04049b, 0x7f04049d, 0x7f04049e, 0x7f04049f,
          0x7f0404a0, 0x7f0404ab, 0x7f0404ac, 0x7f0404ef, 0x7f0404f0, 0x7f0404f2, 0x7f0404f3,
          0x7f04051b, 0x7f04052c, 0x7f04052d, 0x7f04052e, 0x7f04052f, 0x7f040530, 0x7f040531,
          0x7f040532, 0x7f040533, 0x7f040534, 0x7f040535                                      };
  /**
   * Twenty-seven app ids with no framework id, so slot 0 is 0x7f040044 and slot 26 is 0x7f04051a.
   */
  public static final int[] attrIdSet18          = { 0x7f040044, 0x7f040050, 0x7f04005a, 0x7f04005b,
          0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f040060, 0x7f040061, 0x7f040062, 0x7f040063,
          0x7f040064, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a,
          0x7f04025e, 0x7f04025f, 0x7f0402ab, 0x7f040351, 0x7f040357, 0x7f0403a2, 0x7f0403a4,
          0x7f040519, 0x7f04051a                                                              };
  /**
   * One framework id followed by nine app ids, ten slots in all.
   */
  public static final int[] attrIdSet19          = { 0x01010139, 0x7f040252, 0x7f040276, 0x7f04027b,
          0x7f040360, 0x7f04040e, 0x7f040410, 0x7f0404fd, 0x7f040500, 0x7f040507             };
  /**
   * Seventeen app ids. 0x7f0401c8 is at index 2 here. The same id is the only element of
   * attrIdSet50 and also appears in attrIdSet1, attrIdSet10 and several later arrays, at a
   * different slot in each.
   */
  public static final int[] attrIdSet20          = { 0x7f040028, 0x7f040058, 0x7f0401c8, 0x7f0401f6,
          0x7f0401f7, 0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fc, 0x7f040256,
          0x7f04035c, 0x7f04039b, 0x7f0403af, 0x7f0403b1, 0x7f0403b2, 0x7f0403eb             };
  /**
   * Five ids. The framework id comes first, and the four app ids follow in slots 1 to 4.
   */
  public static final int[] attrIdSet21          = { 0x01010140, 0x7f040158, 0x7f040289, 0x7f040401,
          0x7f040409                                                                          };
  /**
   * Twenty-four ids: three framework ids in slots 0 to 2, then twenty-one app ids. 0x7f040401 and
   * 0x7f040409, the pair that makes up attrIdSet93, sit at indexes 21 and 22 here.
   */
  public static final int[] attrIdSet22          = { 0x0101011f, 0x01010120, 0x01010440, 0x7f040058,
          0x7f040071, 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075, 0x7f040077, 0x7f040078,
          0x7f040079, 0x7f04007a, 0x7f04023b, 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f0403af,
          0x7f0403b1, 0x7f0403b2, 0x7f0403b6, 0x7f040401, 0x7f040409, 0x7f04040d             };
  /**
   * One app id, read from slot 0.
   */
  public static final int[] attrIdSet23          = { 0x7f040030                                    };
  public static final int[] attrIdSet24          = { 0x7f0403dc, 0x7f04040c                        };
  /**
   * Thirteen ids. 0x7f04016e is last, at index 12. In attrIdSet130 the same id is at index 6,
   * because that array adds 0x7f04016a and 0x7f04016d and drops the two framework ids and the
   * 0x7f0400a4 group.
   */
  public static final int[] attrIdSet25          = { 0x0101013f, 0x01010140, 0x7f0400a4, 0x7f0400a5,
          0x7f0400a6, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f040168, 0x7f040169, 0x7f04016b,
          0x7f04016c, 0x7f04016e                                                              };
  /**
   * Eleven consecutive app ids, 0x7f0400ac through 0x7f0400b6, so each slot equals the id minus
   * 0x7f0400ac.
   */
  public static final int[] attrIdSet26          = { 0x7f0400ac, 0x7f0400ad, 0x7f0400ae, 0x7f0400af,
          0x7f0400b0, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6
  };
  /**
   * One framework id ahead of three app ids. 0x7f0400b9 is in slot 1.
   */
  public static final int[] attrIdSet27          = { 0x01010108, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb
  };
  /**
   * Forty-two ids. The first seven, 0x01010034 through 0x010101e5, are framework ids, so app ids
   * start at slot 7 with 0x7f0400bf.
   */
  public static final int[] attrIdSet28          = { 0x01010034, 0x01010095, 0x01010098, 0x010100ab,
          0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400bf, 0x7f0400c0, 0x7f0400c4, 0x7f0400c5,
          0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cc, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf,
          0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400db,
          0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed, 0x7f0400ee, 0x7f0400ef, 0x7f0400f0,
          0x7f0401d8, 0x7f040253, 0x7f040262, 0x7f040266, 0x7f0403ed, 0x7f040401, 0x7f040409,
          0x7f040416, 0x7f0404ad, 0x7f0404bc                                                  };
  /**
   * Seven app ids in ascending order, slots 0 through 6.
   */
  public static final int[] attrIdSet29          = { 0x7f0400be, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5,
          0x7f0403fe, 0x7f040422, 0x7f040423                                                  };
  public static final int[] attrIdSet30          = { 0x7f040277, 0x7f040279, 0x7f04027a            };
  public static final int[] attrIdSet31          = { 0x7f0400e6, 0x7f0400e9                        };
  /**
   * Three app ids. 0x7f04033b is at index 1 here and is the only element of attrIdSet119.
   */
  public static final int[] attrIdSet32          = { 0x7f0400e7, 0x7f04033b, 0x7f0403ff            };
  /**
   * Twenty-four app ids with no framework id. Slot 0 is 0x7f0400f5 and slot 23 is 0x7f0404ee.
   */
  public static final int[] attrIdSet33          = { 0x7f0400f5, 0x7f0400f6, 0x7f0400f7, 0x7f04016f,
          0x7f0401e6, 0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401ea, 0x7f0401eb, 0x7f0401ec,
          0x7f0401ed, 0x7f0401f5, 0x7f040236, 0x7f040356, 0x7f0403f4, 0x7f0403f6, 0x7f040449,
          0x7f0404de, 0x7f0404e0, 0x7f0404e1, 0x7f0404e8, 0x7f0404eb, 0x7f0404ee             };
  public static final int[] attrIdSet34          = { 0x7f0402b6, 0x7f0402b7                        };
  /**
   * Three framework ids, then two app ids in slots 3 and 4. The leading 0x010101a5 also opens
   * attrIdSet65 and sits at index 2 in attrIdSet110.
   */
  public static final int[] attrIdSet35          = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f040031,
          0x7f0402a7                                                                          };
  /**
   * Two framework ids, 0x01010031 and 0x010103ac, fill slots 0 and 1. The app ids follow from slot
   * 2.
   */
  public static final int[] attrIdSet36          = { 0x01010031, 0x010103ac, 0x7f04010b, 0x7f040114,
          0x7f040117, 0x7f040119, 0x7f04011e, 0x7f040122, 0x7f04012d, 0x7f040135, 0x7f040137,
          0x7f04013b, 0x7f040140, 0x7f04022a, 0x7f04027f, 0x7f040282, 0x7f040407, 0x7f040408,
          0x7f04040a, 0x7f040481, 0x7f040482, 0x7f040486, 0x7f040487, 0x7f04048b, 0x7f04048c,
          0x7f04048d, 0x7f04048e, 0x7f04048f, 0x7f040490, 0x7f04049c, 0x7f0404a1, 0x7f0404a2
  };
  /**
   * Six app ids, five of which recur in attrIdSet129. 0x7f04017a is at index 1 here but at index 5
   * there, because attrIdSet129 inserts 0x7f040175 through 0x7f040178 ahead of it.
   */
  public static final int[] attrIdSet37          = { 0x7f040174, 0x7f04017a, 0x7f04017b, 0x7f04017c,
          0x7f04017d, 0x7f04017e                                                              };
  /**
   * Sixteen ids: fourteen framework ids, then 0x7f04022a and 0x7f040305 in slots 14 and 15.
   */
  public static final int[] attrIdSet38          = { 0x01010095, 0x01010096, 0x01010097, 0x01010098,
          0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x010104b6, 0x010104b7,
          0x01010570, 0x0101057f, 0x01010585, 0x7f04022a, 0x7f040305                         };
  /**
   * Shares its first three ids with attrIdSet89, at indexes 0 to 2. 0x7f0400a2 is at index 2 here
   * but at index 5 in attrIdSet89, because that array places 0x7f04009a, 0x7f04009c and 0x7f04009d
   * before it.
   */
  public static final int[] attrIdSet39          = { 0x01010107, 0x7f040098, 0x7f0400a2, 0x7f0400a3
  };
  /**
   * Twenty-seven framework ids fill slots 0 to 26, and the app ids start at slot 27 with
   * 0x7f040034. attrIdSet44 matches this array element for element through slot 33 and then
   * diverges. Here slot 34 is 0x7f04015e; there it is 0x7f0401b3. Slot constants beyond 33 are not
   * shared between the two.
   */
  public static final int[] attrIdSet40          = { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
          0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
          0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
          0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6,
          0x010103fa, 0x01010440, 0x7f040034, 0x7f040038, 0x7f04006c, 0x7f04006d, 0x7f04006e,
          0x7f0400b8, 0x7f04015d, 0x7f04015e, 0x7f0401b3, 0x7f040216, 0x7f040217, 0x7f040218,
          0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f,
          0x7f040220, 0x7f040221, 0x7f040222, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227,
          0x7f040228, 0x7f040248, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc,
          0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3,
          0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca,
          0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1,
          0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402d8,
          0x7f0402d9, 0x7f0402da, 0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df,
          0x7f0402e0, 0x7f0402e1, 0x7f0402e2, 0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e7,
          0x7f0402e8, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1,
          0x7f0402f2, 0x7f0402f5, 0x7f040300, 0x7f040392, 0x7f040393, 0x7f0403bf, 0x7f0403c6,
          0x7f0403cb, 0x7f0403d7, 0x7f0403d8, 0x7f0403d9, 0x7f04050a, 0x7f04050c, 0x7f04050e,
          0x7f040520                                                                          };
  /**
   * Twenty-five framework ids, including 0x010100d5 through 0x010100d9 and 0x0101053b/0x0101053c,
   * which attrIdSet40 lacks. App ids therefore start at slot 25 with 0x7f04006c, where attrIdSet40
   * has the same id at slot 29.
   */
  public static final int[] attrIdSet41          = { 0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7,
          0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7,
          0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
          0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b, 0x0101053c,
          0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f0400b8, 0x7f0400df, 0x7f0400e0, 0x7f0400e1,
          0x7f0400e2, 0x7f0400e3, 0x7f04015a, 0x7f04015d, 0x7f04015e, 0x7f040216, 0x7f040217,
          0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e,
          0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040224, 0x7f040225, 0x7f040226,
          0x7f040227, 0x7f040228, 0x7f040248, 0x7f0402af, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba,
          0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1,
          0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8,
          0x7f0402c9, 0x7f0402ca, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf,
          0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6,
          0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402da, 0x7f0402db, 0x7f0402dc, 0x7f0402dd,
          0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2, 0x7f0402e3, 0x7f0402e4,
          0x7f0402e5, 0x7f0402e7, 0x7f0402e8, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef,
          0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f5, 0x7f0402fa, 0x7f040300             };
  /**
   * Four app ids, four slots.
   */
  public static final int[] attrIdSet42          = { 0x7f0403e2, 0x7f0403e3, 0x7f0403e4, 0x7f0403e5
  };
  /**
   * 0x7f040160 is in slot 0 here and in slot 3 of attrIdSet134.
   */
  public static final int[] attrIdSet43          = { 0x7f040160, 0x7f0403ca                        };
  /**
   * Agrees with attrIdSet40 through slot 33. From there it skips ids such as 0x7f04015e,
   * 0x7f0402bb and 0x7f0402bf and adds 0x7f040394. The two arrays keep different slot layouts past
   * that point despite their large overlap.
   */
  public static final int[] attrIdSet44          = { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
          0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
          0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
          0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6,
          0x010103fa, 0x01010440, 0x7f040034, 0x7f040038, 0x7f04006c, 0x7f04006d, 0x7f04006e,
          0x7f0400b8, 0x7f04015d, 0x7f0401b3, 0x7f040216, 0x7f040217, 0x7f040218, 0x7f040219,
          0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f, 0x7f040220,
          0x7f040221, 0x7f040222, 0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f040228,
          0x7f040248, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402be, 0x7f0402c2, 0x7f0402c3,
          0x7f0402c4, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cb, 0x7f0402cc,
          0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d5,
          0x7f0402da, 0x7f0402db, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2,
          0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e7, 0x7f0402e8, 0x7f0402ec, 0x7f0402ed,
          0x7f0402ee, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f5, 0x7f040300,
          0x7f040392, 0x7f040393, 0x7f040394, 0x7f0403bf, 0x7f0403c6, 0x7f0403cb, 0x7f0403d7,
          0x7f0403d8, 0x7f0403d9, 0x7f04050a, 0x7f04050c, 0x7f04050e, 0x7f040520             };
  /**
   * The framework block holds twenty-nine ids, two more than attrIdSet40 because 0x010101b5 and
   * 0x010101b6 follow 0x01010140. So 0x7f040034 is at slot 29 here but at slot 27 in attrIdSet40
   * and attrIdSet44.
   */
  public static final int[] attrIdSet45          = { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
          0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120,
          0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321,
          0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
          0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040034, 0x7f040038, 0x7f04006c,
          0x7f04006d, 0x7f04006e, 0x7f0400b8, 0x7f040159, 0x7f04015d, 0x7f04015e, 0x7f04019f,
          0x7f0401b3, 0x7f040216, 0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b,
          0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222,
          0x7f040224, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f040228, 0x7f040248, 0x7f0402b8,
          0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf,
          0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6,
          0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce,
          0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5,
          0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402da, 0x7f0402db, 0x7f0402dc,
          0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e2, 0x7f0402e3, 0x7f0402e4,
          0x7f0402e5, 0x7f0402e7, 0x7f0402e8, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef,
          0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f5, 0x7f040300, 0x7f040392, 0x7f040393,
          0x7f0403bf, 0x7f0403c6, 0x7f0403cb, 0x7f0403d9, 0x7f04043d, 0x7f04050c, 0x7f04050e };
  public static final int[] attrIdSet46          = { 0x7f0402a6, 0x7f040447                        };
  /**
   * The framework id 0x010100b3 takes slot 0, ahead of six app ids.
   */
  public static final int[] attrIdSet47          = { 0x010100b3, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5,
          0x7f0402e6, 0x7f0402f3, 0x7f0402f4                                                  };
  /**
   * Eleven app ids. Slot 0 is 0x7f040043 and slot 10 is 0x7f04035e.
   */
  public static final int[] attrIdSet48          = { 0x7f040043, 0x7f04018a, 0x7f04018b, 0x7f04018c,
          0x7f04018d, 0x7f04018e, 0x7f04018f, 0x7f040191, 0x7f040192, 0x7f040193, 0x7f04035e
  };
  public static final int[] attrIdSet49          = { 0x7f04003f, 0x7f040040, 0x7f04006b, 0x7f0400fd,
          0x7f0401b8, 0x7f04023a, 0x7f04042a, 0x7f0404c2                                      };
  /**
   * A single app id, 0x7f0401c8, read from slot 0.
   */
  public static final int[] attrIdSet50          = { 0x7f0401c8                                    };
  public static final int[] attrIdSet51          = { 0x7f0400f4, 0x7f0401c8, 0x7f0401ee, 0x7f0401ef,
          0x7f040253, 0x7f040416, 0x7f04041a                                                  };
  /**
   * Two app ids. The first, 0x7f04006f, is also the only element of attrIdSet57, so it is read
   * from slot 0 with either array.
   */
  public static final int[] attrIdSet52          = { 0x7f04006f, 0x7f040070                        };
  public static final int[] attrIdSet53          = { 0x7f040041, 0x7f040042, 0x7f040352, 0x7f040353
  };
  /**
   * Twelve app ids, slots 0 through 11.
   */
  public static final int[] attrIdSet54          = { 0x7f04002d, 0x7f04002e, 0x7f0401a7, 0x7f0401a8,
          0x7f0401a9, 0x7f040205, 0x7f040206, 0x7f0402a3, 0x7f040355, 0x7f040411, 0x7f040412,
          0x7f040413                                                                          };
  public static final int[] attrIdSet55          = { 0x7f0402b2, 0x7f0402e9, 0x7f0402ea, 0x7f0402eb,
          0x7f0402f6, 0x7f0402f7, 0x7f0402f8, 0x7f0402f9, 0x7f0402fb, 0x7f0402ff             };
  /**
   * The framework id 0x0101000e takes slot 0 here. The same id opens attrIdSet85, attrIdSet99,
   * attrIdSet133 and attrIdSet149, and sits at index 1 in attrIdSet100, behind 0x01010002.
   */
  public static final int[] attrIdSet56          = { 0x0101000e, 0x7f040058, 0x7f040059, 0x7f04007e,
          0x7f0401c8, 0x7f0401d8, 0x7f0401fd, 0x7f0401fe, 0x7f040253, 0x7f040260, 0x7f040354,
          0x7f0403d4, 0x7f0403ed, 0x7f040401, 0x7f040409, 0x7f040416, 0x7f040515
  };
  public static final int[] attrIdSet57          = { 0x7f04006f                                    };
  public static final int[] attrIdSet58          = { 0x7f04029a, 0x7f040306                        };
  /**
   * Eight consecutive app ids, 0x7f04022b through 0x7f040232, so slot equals the id minus
   * 0x7f04022b.
   */
  public static final int[] attrIdSet59          = { 0x7f04022b, 0x7f04022c, 0x7f04022d, 0x7f04022e,
          0x7f04022f, 0x7f040230, 0x7f040231, 0x7f040232                                      };
  /**
   * Five framework ids in slots 0 to 4, then five app ids in slots 5 to 9.
   */
  public static final int[] attrIdSet60          = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
          0x01010570, 0x7f040229, 0x7f040233, 0x7f040234, 0x7f040235, 0x7f040513             };
  public static final int[] attrIdSet61          = { 0x01010109, 0x01010200, 0x7f040238            };
  /**
   * Three framework ids. attrIdSet63 is this list without 0x010100d0, so 0x010100d1 is read from
   * slot 2 here but from slot 1 there.
   */
  public static final int[] attrIdSet62          = { 0x01010003, 0x010100d0, 0x010100d1            };
  public static final int[] attrIdSet63          = { 0x01010003, 0x010100d1                        };
  /**
   * Twelve framework ids and no app ids, slots 0 through 11.
   */
  public static final int[] attrIdSet64          = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
          0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512,
          0x01010513                                                                          };
  public static final int[] attrIdSet65          = { 0x010101a5, 0x01010514                        };
  /**
   * Eleven consecutive app ids, 0x7f04023d through 0x7f040247, each at slot id minus 0x7f04023d.
   */
  public static final int[] attrIdSet66          = { 0x7f04023d, 0x7f04023e, 0x7f04023f, 0x7f040240,
          0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244, 0x7f040245, 0x7f040246, 0x7f040247
  };
  public static final int[] attrIdSet67          = { 0x7f04026c, 0x7f0404f6                        };
  /**
   * Fourteen app ids. 0x7f040522 is last, at slot 13.
   */
  public static final int[] attrIdSet68          = { 0x7f040033, 0x7f04007b, 0x7f040092, 0x7f040170,
          0x7f040185, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f0403ad, 0x7f0403ef,
          0x7f0403f0, 0x7f0403f1, 0x7f040522                                                 };
  public static final int[] attrIdSet69          = { 0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f0403af,
          0x7f0403b1, 0x7f0403b2, 0x7f0403b4, 0x7f0403b6                                     };
  /**
   * Nineteen ids: twelve framework ids in slots 0 to 11, then seven app ids from slot 12
   * (0x7f040189) to slot 18 (0x7f04050e).
   */
  public static final int[] attrIdSet70          = { 0x0101031f, 0x01010320, 0x01010321, 0x01010322,
          0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa,
          0x01010440, 0x7f040189, 0x7f040239, 0x7f040392, 0x7f040394, 0x7f04050a, 0x7f04050c,
          0x7f04050e                                                                          };
  /**
   * Twenty-one ids: ten framework ids, then eleven app ids from slot 10. attrIdSet73 has the same
   * first sixteen elements, but its tail starts at 0x7f040523. So 0x7f040524 is at slot 16 here
   * and at slot 17 there, and 0x7f040528 is present only here.
   */
  public static final int[] attrIdSet71          = { 0x0101031f, 0x01010322, 0x01010323, 0x01010324,
          0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040189,
          0x7f040239, 0x7f040392, 0x7f040394, 0x7f04050c, 0x7f04050e, 0x7f040524, 0x7f040525,
          0x7f040526, 0x7f040527, 0x7f040528                                                  };
  /**
   * Three more zero-length arrays, each a separate object with no slots.
   */
  public static final int[] emptyIdSet3          = {                                               };
  public static final int[] emptyIdSet4          = {                                               };
  public static final int[] emptyIdSet5          = {                                               };
  /**
   * Twelve app ids with no framework id, slots 0 through 11.
   */
  public static final int[] attrIdSet72          = { 0x7f040189, 0x7f0401b3, 0x7f040239, 0x7f0402a4,
          0x7f040394, 0x7f0403bf, 0x7f0403c1, 0x7f0403c2, 0x7f0403c3, 0x7f0403c4, 0x7f040424,
          0x7f04050c                                                                          };
  /**
   * Same first sixteen elements as attrIdSet71. Its last five run from 0x7f040523 to 0x7f040527,
   * so 0x7f040523 takes slot 16 here.
   */
  public static final int[] attrIdSet73          = { 0x0101031f, 0x01010322, 0x01010323, 0x01010324,
          0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f040189,
          0x7f040239, 0x7f040392, 0x7f040394, 0x7f04050c, 0x7f04050e, 0x7f040523, 0x7f040524,
          0x7f040525, 0x7f040526, 0x7f040527                                                  };
  /**
   * Thirteen app ids. 0x7f040239 in slot 0 is also at slot 11 of attrIdSet71 and attrIdSet73.
   */
  public static final int[] attrIdSet74          = { 0x7f040239, 0x7f040394, 0x7f040395, 0x7f040396,
          0x7f0403a5, 0x7f0403a7, 0x7f0403a8, 0x7f040510, 0x7f040511, 0x7f040512, 0x7f04051d,
          0x7f04051e, 0x7f04051f                                                              };
  /**
   * Only nine framework ids lead this list, so its app block starts at slot 9 with 0x7f04006c,
   * earlier than in attrIdSet40, attrIdSet44 or attrIdSet45.
   */
  public static final int[] attrIdSet75          = { 0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7,
          0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f04006c, 0x7f04006d,
          0x7f04006e, 0x7f0400b8, 0x7f04015d, 0x7f04015e, 0x7f040248, 0x7f0402b8, 0x7f0402b9,
          0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0,
          0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7,
          0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce,
          0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5,
          0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402db, 0x7f0402dc, 0x7f0402dd,
          0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2, 0x7f0402e3, 0x7f0402e4,
          0x7f0402e5, 0x7f0402e7, 0x7f0402e8, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef,
          0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f5, 0x7f040300, 0x7f040352, 0x7f040359,
          0x7f04035f, 0x7f040363                                                              };
  /**
   * Five framework ids, then four app ids from slot 5.
   */
  public static final int[] attrIdSet76          = { 0x010100af, 0x010100c4, 0x01010126, 0x01010127,
          0x01010128, 0x7f0401a5, 0x7f0401ad, 0x7f04035a, 0x7f040414                          };
  public static final int[] attrIdSet77          = { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
  };
  public static final int[] attrIdSet78          = { 0x7f040274, 0x7f040278, 0x7f040506            };
  public static final int[] attrIdSet79          = { 0x010102ac, 0x010102ad                        };
  public static final int[] attrIdSet80          = { 0x7f0400dc, 0x7f04026d, 0x7f04026e            };
  /**
   * Five app ids. 0x7f040058 is last, at slot 4.
   */
  public static final int[] attrIdSet81          = { 0x7f040051, 0x7f040052, 0x7f040053, 0x7f040054,
          0x7f040058                                                                          };
  public static final int[] attrIdSet82          = { 0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322,
          0x7f040323, 0x7f040324                                                              };
  public static final int[] attrIdSet83          = { 0x01010220, 0x0101048c, 0x7f0401c0, 0x7f04041d,
          0x7f04041e, 0x7f04041f, 0x7f040420                                                  };
  /**
   * Six framework ids in slots 0 to 5, then sixteen app ids.
   */
  public static final int[] attrIdSet84          = { 0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
          0x010101ba, 0x010101e5, 0x7f040058, 0x7f040059, 0x7f040179, 0x7f0401c8, 0x7f040261,
          0x7f040263, 0x7f040264, 0x7f040265, 0x7f040267, 0x7f040268, 0x7f0403ed, 0x7f040401,
          0x7f040409, 0x7f04044a, 0x7f04044b, 0x7f0404ed                                      };
  public static final int[] attrIdSet85          = { 0x0101000e, 0x7f0400bd, 0x7f0403fe, 0x7f040423
  };
  public static final int[] attrIdSet86          = { 0x0101020d, 0x7f040058, 0x7f040194, 0x7f040195,
          0x7f040196, 0x7f040197, 0x7f0403a1, 0x7f0403de, 0x7f040536, 0x7f040537, 0x7f040538
  };
  public static final int[] attrIdSet87          = { 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba,
          0x7f040287, 0x7f040293, 0x7f040294, 0x7f04029b, 0x7f04029c, 0x7f0402a1             };
  /**
   * One framework id, 0x010101e5, in slot 0, followed by twelve app ids.
   */
  public static final int[] attrIdSet88          = { 0x010101e5, 0x7f0400a7, 0x7f0400bf, 0x7f0400c1,
          0x7f0400c2, 0x7f0400c3, 0x7f0400c4, 0x7f0403ed, 0x7f040401, 0x7f040409, 0x7f040441,
          0x7f04044a, 0x7f04044b                                                              };
  /**
   * Eleven ids. 0x7f040517 is last, at slot 10. It is the second element of attrIdSet92 and the
   * only element of attrIdSet143, so its slot is 10, 1 or 0 depending on the array passed.
   */
  public static final int[] attrIdSet89          = { 0x01010107, 0x7f040098, 0x7f04009a, 0x7f04009c,
          0x7f04009d, 0x7f0400a2, 0x7f0400b7, 0x7f0400c6, 0x7f0401d9, 0x7f0401e0, 0x7f040517
  };
  public static final int[] attrIdSet90          = { 0x7f040442, 0x7f040443                        };
  public static final int[] attrIdSet91          = { 0x7f0401a6, 0x7f0401ab, 0x7f0401ac, 0x7f0401ae,
          0x7f0402ad                                                                          };
  public static final int[] attrIdSet92          = { 0x7f0400a2, 0x7f040517                        };
  /**
   * The pair 0x7f040401 and 0x7f040409, in slots 0 and 1. The same two ids appear side by side in
   * many larger arrays, for example at slots 7 and 8 of attrIdSet130.
   */
  public static final int[] attrIdSet93          = { 0x7f040401, 0x7f040409                        };
  public static final int[] attrIdSet94          = { 0x7f0404c6, 0x7f0404c7, 0x7f0404c8, 0x7f0404c9,
          0x7f040501, 0x7f040502, 0x7f040503                                                 };
  /**
   * attrIdSet95 and attrIdSet96 differ only in their first element. 0x0101057f and 0x7f040305 are
   * at slots 1 and 2 in both.
   */
  public static final int[] attrIdSet95          = { 0x010104b6, 0x0101057f, 0x7f040305            };
  public static final int[] attrIdSet96          = { 0x01010034, 0x0101057f, 0x7f040305            };
  public static final int[] attrIdSet97          = { 0x7f040058, 0x7f0400e8, 0x7f0402a5            };
  public static final int[] attrIdSet98          = { 0x7f040318, 0x7f04031a, 0x7f04039b, 0x7f040453,
          0x7f0404df                                                                          };
  /**
   * Six framework ids and no app ids.
   */
  public static final int[] attrIdSet99          = { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
          0x010101df, 0x010101e0                                                              };
  /**
   * Thirteen framework ids in slots 0 to 12, then ten app ids from slot 13 (0x7f04000f).
   */
  public static final int[] attrIdSet100         = { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
          0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4,
          0x010101e5, 0x0101026f, 0x7f04000f, 0x7f040023, 0x7f040025, 0x7f040032, 0x7f040161,
          0x7f040267, 0x7f040268, 0x7f0403a3, 0x7f04040f, 0x7f0404f5                         };
  public static final int[] attrIdSet101         = { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
          0x0101012f, 0x01010130, 0x01010131, 0x7f0403d3, 0x7f04044c                         };
  /**
   * Six consecutive app ids, 0x7f040364 through 0x7f040369.
   */
  public static final int[] attrIdSet102         = { 0x7f040364, 0x7f040365, 0x7f040366, 0x7f040367,
          0x7f040368, 0x7f040369                                                              };
  public static final int[] attrIdSet103         = { 0x7f040034, 0x7f040038, 0x7f0401b3, 0x7f040391,
          0x7f040393, 0x7f0403bf, 0x7f0403d7, 0x7f0403d8, 0x7f0403d9, 0x7f04050c             };
  /**
   * Eight consecutive app ids, 0x7f040387 through 0x7f04038e, each at slot id minus 0x7f040387.
   */
  public static final int[] attrIdSet104         = { 0x7f040387, 0x7f040388, 0x7f040389, 0x7f04038a,
          0x7f04038b, 0x7f04038c, 0x7f04038d, 0x7f04038e                                      };
  public static final int[] attrIdSet105         = { 0x7f0403a6, 0x7f0403a9                        };
  /**
   * Nine framework ids, then sixteen app ids from slot 9.
   */
  public static final int[] attrIdSet106         = { 0x01010095, 0x01010096, 0x01010097, 0x01010098,
          0x010100af, 0x0101014f, 0x01010164, 0x010103ac, 0x01010535, 0x7f04007c, 0x7f04007d,
          0x7f0403f2, 0x7f0404a6, 0x7f0404a7, 0x7f0404a8, 0x7f0404a9, 0x7f0404aa, 0x7f0404b8,
          0x7f0404b9, 0x7f0404ba, 0x7f0404bb, 0x7f0404bd, 0x7f0404be, 0x7f0404bf, 0x7f0404c0
  };
  public static final int[] attrIdSet107         = { 0x7f04003c, 0x7f040186, 0x7f0402af, 0x7f04036a,
          0x7f040392, 0x7f040417                                                              };
  /**
   * 0x7f0402b0 is at slot 1 here and at slot 5 of attrIdSet155.
   */
  public static final int[] attrIdSet108         = { 0x7f040198, 0x7f0402b0                        };
  public static final int[] attrIdSet109         = { 0x7f04047d, 0x7f04047e, 0x7f04047f            };
  public static final int[] attrIdSet110         = { 0x01010155, 0x01010159, 0x010101a5, 0x7f04031b,
          0x7f040401                                                                          };
  public static final int[] attrIdSet111         = { 0x7f040026, 0x7f040058, 0x7f0401c8, 0x7f040285,
          0x7f040286, 0x7f04028b, 0x7f04028c, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f04029e,
          0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402aa, 0x7f04035b                         };
  public static final int[] attrIdSet112         = { 0x7f04024c, 0x7f04028e, 0x7f04035d, 0x7f0403af,
          0x7f0403b4, 0x7f0403b6, 0x7f040401, 0x7f040409     };
  /**
   * Four framework ids in slots 0 to 3, then app ids from 0x7f040081 at slot 4.
   */
  public static final int[] attrIdSet113         = { 0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f,
          0x7f040081, 0x7f0401ab, 0x7f0401ac, 0x7f0401be, 0x7f0401c8, 0x7f04024c, 0x7f040286,
          0x7f040288, 0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f040292, 0x7f040293,
          0x7f040294, 0x7f040295, 0x7f040296, 0x7f040297, 0x7f040298, 0x7f040299, 0x7f04029d,
          0x7f04029f, 0x7f0402a1, 0x7f0402a2, 0x7f04035b, 0x7f040401, 0x7f040409, 0x7f04044d,
          0x7f04044e, 0x7f04044f, 0x7f040450, 0x7f0404f7                                      };
  public static final int[] attrIdSet114         = { 0x7f0400e5, 0x7f04047c                        };
  /**
   * Nineteen app ids, slots 0 through 18.
   */
  public static final int[] attrIdSet115         = { 0x7f040045, 0x7f0401b0, 0x7f0401b1, 0x7f0401b2,
          0x7f040304, 0x7f04034e, 0x7f040358, 0x7f040397, 0x7f04039f, 0x7f0403ab, 0x7f0403ee,
          0x7f04042e, 0x7f04042f, 0x7f040430, 0x7f040431, 0x7f040432, 0x7f0404f9, 0x7f0404fa,
          0x7f0404fb                                                                          };
  public static final int[] attrIdSet116         = { 0x01010176, 0x010102c9, 0x7f0403ac            };
  public static final int[] attrIdSet117         = { 0x7f04043e                                    };
  public static final int[] attrIdSet118         = { 0x010100dc, 0x0101031f, 0x7f0402da, 0x7f040392,
          0x7f040520                                                                          };
  public static final int[] attrIdSet119         = { 0x7f04033b                                    };
  public static final int[] attrIdSet120         = { 0x7f040361, 0x7f040518                        };
  public static final int[] attrIdSet121         = { 0x7f0403ae, 0x7f0403b5                        };
  /**
   * Three framework ids, then nine app ids from slot 3.
   */
  public static final int[] attrIdSet122         = { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401ff,
          0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203, 0x7f0402b1, 0x7f0403ec, 0x7f040429,
          0x7f040434                                                                          };
  public static final int[] attrIdSet123         = { 0x010101a8, 0x010101a9, 0x010101aa, 0x010101ab,
          0x010101ac, 0x7f04003a, 0x7f04044a                                                  };
  public static final int[] attrIdSet124         = { 0x7f04027d                                    };
  public static final int[] attrIdSet125         = { 0x7f040076                                    };
  public static final int[] attrIdSet126         = { 0x01010034, 0x0101014f, 0x01010150, 0x7f040058,
          0x7f040199, 0x7f04019b, 0x7f0401c8, 0x7f040237, 0x7f040254, 0x7f04039b, 0x7f04044a,
          0x7f04044b, 0x7f0404dd                                                              };
  /**
   * Seven framework ids, so the first app id, 0x7f040035, is read from slot 7.
   */
  public static final int[] attrIdSet127         = { 0x01010034, 0x010100da, 0x0101011f, 0x0101014f,
          0x01010150, 0x01010220, 0x01010264, 0x7f040035, 0x7f040036, 0x7f040047, 0x7f04004e,
          0x7f040058, 0x7f0400ea, 0x7f040157, 0x7f04019a, 0x7f04023c, 0x7f04024c, 0x7f040254,
          0x7f040269, 0x7f0402ae, 0x7f0403da, 0x7f0403db, 0x7f0403f7, 0x7f0403f8, 0x7f0403f9,
          0x7f040451, 0x7f04045a, 0x7f040516, 0x7f040521                                      };
  public static final int[] attrIdSet128         = { 0x01010098, 0x010100d4, 0x010100d5, 0x0101014f,
          0x01010171, 0x0101038c, 0x01010392                                                  };
  /**
   * Ten app ids. 0x7f04017a through 0x7f04017e fill slots 5 to 9 here, but slots 1 to 5 in
   * attrIdSet37.
   */
  public static final int[] attrIdSet129         = { 0x7f040174, 0x7f040175, 0x7f040176, 0x7f040177,
          0x7f040178, 0x7f04017a, 0x7f04017b, 0x7f04017c, 0x7f04017d, 0x7f04017e
  };
  /**
   * Eleven app ids. 0x7f04016a and 0x7f04016d, which attrIdSet25 lacks, sit at slots 2 and 5.
   */
  public static final int[] attrIdSet130         = { 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f04016b,
          0x7f04016c, 0x7f04016d, 0x7f04016e, 0x7f040401, 0x7f040409, 0x7f04044a, 0x7f04044b
  };
  public static final int[] attrIdSet131         = { 0x0101011f, 0x01010120, 0x01010440, 0x7f040058,
          0x7f040071, 0x7f040173, 0x7f040401, 0x7f040409                                      };
  public static final int[] attrIdSet132         = { 0x7f04009f, 0x7f040136, 0x7f0403f3            };
  /**
   * Five framework ids in slots 0 to 4, then twenty-five app ids ending with 0x7f040506 at slot
   * 29.
   */
  public static final int[] attrIdSet133         = { 0x0101000e, 0x01010024, 0x01010146, 0x010102de,
          0x010102df, 0x7f040249, 0x7f04024a, 0x7f0402a8, 0x7f0402a9, 0x7f040362, 0x7f0404c3,
          0x7f0404c4, 0x7f0404c5, 0x7f0404ca, 0x7f0404cb, 0x7f0404cc, 0x7f0404d0, 0x7f0404d1,
          0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404d8, 0x7f0404d9, 0x7f0404da, 0x7f0404fd,
          0x7f0404fe, 0x7f0404ff, 0x7f040504, 0x7f040505, 0x7f040506
  };
  public static final int[] attrIdSet134         = { 0x7f04002f, 0x7f040037, 0x7f040083, 0x7f040160,
          0x7f0401a3, 0x7f04024b, 0x7f0404f8                                                 };
  public static final int[] attrIdSet135         = { 0x7f040426, 0x7f040427, 0x7f040428            };
  public static final int[] attrIdSet136         = { 0x0101011f, 0x7f040024, 0x7f040039, 0x7f040055,
          0x7f040058, 0x7f040059, 0x7f0401c8, 0x7f04034f, 0x7f040401, 0x7f040409
  };
  public static final int[] attrIdSet137         = { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
          0x7f0403ce                                                                          };
  /**
   * 0x7f04015f is at slot 1 here and at slot 0 of attrIdSet158.
   */
  public static final int[] attrIdSet138         = { 0x010100d0, 0x7f04015f                        };
  /**
   * Identical in content and order to attrIdSet7 but a separate array object.
   */
  public static final int[] attrIdSet139         = { 0x0101011c, 0x01010194, 0x01010195, 0x01010196,
          0x0101030c, 0x0101030d                                                              };
  public static final int[] attrIdSet140         = { 0x01010199                                    };
  public static final int[] attrIdSet141         = { 0x7f04019c                                    };
  /**
   * Three framework ids, then eleven app ids from slot 3.
   */
  public static final int[] attrIdSet142         = { 0x01010124, 0x01010125, 0x01010142, 0x7f040418,
          0x7f04042d, 0x7f04045b, 0x7f04045c, 0x7f04045e, 0x7f0404cd, 0x7f0404ce, 0x7f0404cf,
          0x7f0404fc, 0x7f040508, 0x7f040509                                                  };
  public static final int[] attrIdSet143         = { 0x7f040517                                    };
  public static final int[] attrIdSet144         = { 0x01010002, 0x010100f2, 0x0101014f             };
  /**
   * Twenty-seven app ids in an almost consecutive run. 0x7f040475 and 0x7f040478 are absent. So
   * 0x7f040476, 23 above the first id, sits at slot 22, and 0x7f04047b, 28 above it, sits at slot
   * 26.
   */
  public static final int[] attrIdSet145         = { 0x7f04045f, 0x7f040460, 0x7f040461, 0x7f040462,
          0x7f040463, 0x7f040464, 0x7f040465, 0x7f040466, 0x7f040467, 0x7f040468, 0x7f040469,
          0x7f04046a, 0x7f04046b, 0x7f04046c, 0x7f04046d, 0x7f04046e, 0x7f04046f, 0x7f040470,
          0x7f040471, 0x7f040472, 0x7f040473, 0x7f040474, 0x7f040476, 0x7f040477, 0x7f040479,
          0x7f04047a, 0x7f04047b                                                              };
  /**
   * Twelve framework ids, then four app ids in slots 12 to 15.
   */
  public static final int[] attrIdSet146         = { 0x01010095, 0x01010096, 0x01010097, 0x01010098,
          0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac,
          0x01010585, 0x7f04022a, 0x7f040234, 0x7f040480, 0x7f0404b7                         };
  public static final int[] attrIdSet147         = { 0x01010095, 0x01010096, 0x01010097, 0x0101014f,
          0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x7f04007c, 0x7f04007d,
          0x7f0404ae, 0x7f0404b8, 0x7f0404b9                                                  };
  public static final int[] attrIdSet148         = { 0x7f0404b2                                    };
  /**
   * Seven framework ids, then app ids from slot 7 (0x7f040087) to the last element, 0x7f040459.
   */
  public static final int[] attrIdSet149         = { 0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f,
          0x01010150, 0x01010157, 0x0101015a, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a,
          0x7f04008b, 0x7f04008c, 0x7f04008d, 0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040091,
          0x7f04017f, 0x7f040180, 0x7f040181, 0x7f040182, 0x7f040183, 0x7f040184, 0x7f040187,
          0x7f040188, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3,
          0x7f0401d4, 0x7f0401d5, 0x7f0401da, 0x7f0401db, 0x7f0401dc, 0x7f0401dd, 0x7f0401de,
          0x7f0401df, 0x7f0401e1, 0x7f0401e2, 0x7f0401e5, 0x7f04024e, 0x7f04024f, 0x7f040250,
          0x7f040251, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f0403ba, 0x7f0403bb,
          0x7f0403bc, 0x7f0403bd, 0x7f0403be, 0x7f0403c7, 0x7f0403c8, 0x7f0403c9, 0x7f0403d0,
          0x7f0403d1, 0x7f0403d2, 0x7f040401, 0x7f040409, 0x7f040436, 0x7f040437, 0x7f040438,
          0x7f040439, 0x7f04043a, 0x7f04043b, 0x7f04043c, 0x7f040457, 0x7f040458, 0x7f040459
  };
  public static final int[] attrIdSet150         = { 0x01010034, 0x7f0401d6, 0x7f0401d7            };
  /**
   * Two framework ids, then twenty-eight app ids from slot 2.
   */
  public static final int[] attrIdSet151         = { 0x010100af, 0x01010140, 0x7f040099, 0x7f0400f2,
          0x7f0400f3, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167,
          0x7f040317, 0x7f040319, 0x7f040350, 0x7f04035b, 0x7f040399, 0x7f04039a, 0x7f0403ce,
          0x7f040452, 0x7f040454, 0x7f040455, 0x7f0404de, 0x7f0404e2, 0x7f0404e3, 0x7f0404e4,
          0x7f0404e5, 0x7f0404e6, 0x7f0404e7, 0x7f0404e9, 0x7f0404ea                         };
  public static final int[] attrIdSet152         = { 0x01010034, 0x01010098, 0x010100d5, 0x010100f6,
          0x0101013f, 0x01010140, 0x0101014f, 0x7f040058, 0x7f040415                         };
  public static final int[] attrIdSet153         = { 0x7f040539                                    };
  /**
   * Eleven framework ids and one app id, 0x7f04050a, at slot 11.
   */
  public static final int[] attrIdSet154         = { 0x01010320, 0x01010321, 0x01010322, 0x01010323,
          0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440,
          0x7f04050a                                                                          };
  /**
   * One framework id in slot 0, then ten app ids.
   */
  public static final int[] attrIdSet155         = { 0x010100d0, 0x7f04004d, 0x7f04015b, 0x7f04015c,
          0x7f0401c3, 0x7f0402b0, 0x7f04038f, 0x7f0403bf, 0x7f040435, 0x7f04050b, 0x7f04050d
  };
  /**
   * Entries come from R.attr fields by name, so their values and their relative order are set by
   * R, not here. Slots follow the written order: isDayScale 0, isPastSelector 1, isSnappingToDays
   * 2.
   */
  public static final int[] attrIdSet156         = { R.attr.isDayScale, R.attr.isPastSelector, R.attr.isSnappingToDays };
  /**
   * One entry taken from R.attr by name, read from slot 0.
   */
  public static final int[] attrIdSet157         = { R.attr.horizontal };
  public static final int[] attrIdSet158         = { 0x7f04015f, 0x7f0403e7, 0x7f0403e8, 0x7f0403e9,
          0x7f0403ea                                                                          };
  /**
   * Two framework ids, 0x01010000 and 0x010100da, in slots 0 and 1, then three app ids.
   */
  public static final int[] attrIdSet159         = { 0x01010000, 0x010100da, 0x7f0403b0, 0x7f0403b3,
          0x7f0404c1                                                                          };
  public static final int[] attrIdSet160         = { 0x010100d4, 0x7f040058, 0x7f040059            };
  public static final int[] attrIdSet161         = { 0x010100c4                                    };
  public static final int[] attrIdSet162         = { 0x010100d0, 0x010100f2, 0x010100f3            };
  /**
   * One framework id, then fourteen app ids starting at 0x7f040000 in slot 1.
   */
  public static final int[] attrIdSet163         = { 0x010100d0, 0x7f040000, 0x7f040001, 0x7f0400e4,
          0x7f0401c3, 0x7f04026a, 0x7f04026b, 0x7f04038f, 0x7f040394, 0x7f0403aa, 0x7f0403bf,
          0x7f040400, 0x7f04050b, 0x7f040514, 0x7f04051c                                      };
  public static final int[] attrIdSet164         = { 0x7f04003d                                    };
  public static final int[] attrIdSet165         = { 0x7f04015a                                    };
  /**
   * Assigning the R.styleable array copies the reference, not the elements, so this field and
   * R.styleable.FixedAspectRatioFrameLayout are the same object and a write through either is seen
   * through both.
   */
  public static final int[] fixedAspectRatioFrameLayout = R.styleable.FixedAspectRatioFrameLayout;
  /**
   * Same reference as R.styleable.RoundCorners, so its length and order are whatever that array
   * holds.
   */
  public static final int[] roundCorners = R.styleable.RoundCorners;
}
