/*
 * Orders attribute categories by likelihood from highest to lowest, so sorting with this
 * comparator puts the most likely category first.
 */
package com.dorrizo.usercontext.plugin;

import com.dorrizo.usercontext.protocol.profile.AttributeCategory;

import java.util.Comparator;

final class CategoryLikelihoodComparator implements Comparator<AttributeCategory> {

	@Override
	public final int compare(final AttributeCategory category1, final AttributeCategory category2) {
		if (category1.getLikelihood() < category2.getLikelihood()) {
			return 1;
		} else if (category1.getLikelihood() > category2.getLikelihood()) {
			return -1;
		}
		return 0;
	}
}
