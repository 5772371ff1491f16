package com.norralix.cemefi2017.model.Sort;

import com.norralix.cemefi2017.model.CatSponsor;
import java.util.Comparator;

/**
 * Sponsor categories by their sort value, lowest first.
 */
public class SortCatSponsors implements Comparator<CatSponsor> {

    @Override
    public int compare(CatSponsor o1, CatSponsor o2) {
        return Integer.valueOf(o1.getSort()).compareTo(o2.getSort());
    }
}
