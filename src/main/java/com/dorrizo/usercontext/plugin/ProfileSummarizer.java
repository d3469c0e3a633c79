/*
 * Turns a profile's attribute map into display strings. Demographics use six fixed attributes; for
 * each one, the single most likely category is prefixed with a label. Interests are the categories
 * of the "Interests" attribute with likelihood of at least 0.5, listed from most to least likely.
 * Every query reads the map that the profile constructor took from the profile.
 */
package com.dorrizo.usercontext.plugin;

import com.dorrizo.usercontext.protocol.profile.AttributeCategory;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.dorrizo.usercontext.protocol.profile.ProfileAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ProfileSummarizer {

	private Map<String, com.dorrizo.usercontext.protocol.profile.ProfileAttribute> attributes;
	
	public ProfileSummarizer(Profile userProfile) {
		this.attributes = userProfile.getAttributes();
	}

	public ProfileSummarizer() {
	}

	public final boolean hasAttributes() {
		if (attributes.size() > 0) {
			return true;
		}
		return false;
	}
	
	public final List<String> getDemographics() {
		List<String> demographics = new ArrayList<String>();
		demographics.add(findTopCategory("Age: ", "Age"));
		demographics.add(findTopCategory("Gender: ", "Gender"));
		demographics.add(findTopCategory("Income: ", "Income"));
		demographics.add(findTopCategory("Kids: ", "Kids"));
		demographics.add(findTopCategory("Education: ", "Education"));
		demographics.add(findTopCategory("Ethnicity: ", "Ethnicity"));
		// Removes the nulls that findTopCategory returns for a missing attribute or one with no
		// positive likelihood. The result holds zero to six entries in the fixed order.
		demographics.removeAll(Collections.singleton(null));
		return demographics;
	}
	
	/**
	 * Keeps the first category whose likelihood is strictly above the best so far, starting from
	 * 0.0. Categories at 0 or below are therefore never chosen, and ties keep the earlier one. For
	 * example, Age with 18-24 at 0.3 and 25-34 at 0.6 gives "Age: 25-34".
	 */
	private String findTopCategory(String key, String attributeKey) {
		ProfileAttribute attribute = attributes.get(attributeKey);
		if (attribute != null) {
			List<AttributeCategory> attributeCategories = attribute.getAttributeCategories();
			if (!attributeCategories.isEmpty()) {
				AttributeCategory topCategory = null;
				double topValue = 0.0;
				for (AttributeCategory category : attributeCategories) {
					if (category.getLikelihood() > topValue) {
						topValue = category.getLikelihood();
						topCategory = category;
					}
				}
				String label = null;
				if (topCategory != null) {
					label = key + topCategory.getKey();
				}
				return label;
			}
		}
		return null;
	}
	
	/**
     * Get a list of Interest {@link com.dorrizo.usercontext.protocol.profile.AttributeCategory categories} with a likelihood
     * of at least 0.5, ordered from most to least likely.
     * @return a list of interests
     */
	public final List<String> getInterests() {
		List<String> interests = new ArrayList<String>();
		ProfileAttribute interestsAttribute = attributes.get("Interests");
		if (interestsAttribute != null) {
			List<AttributeCategory> categories = interestsAttribute.getAttributeCategories();
			// Collections.sort reorders the list it is given, here the attribute's category list,
			// from most to least likely. filterStrongInterests keeps that order.
			Collections.sort(categories, new CategoryLikelihoodComparator());
			interests = filterStrongInterests(categories);
		}
		return interests;
	}

	private static List<String> filterStrongInterests(List<AttributeCategory> categories) {
		List<String> strongInterests = new ArrayList<String>();
		for (AttributeCategory category : categories) {
			// A likelihood of exactly 0.5 is kept. For example, 0.7, 0.5 and 0.4 give the first
			// two keys.
			if (category.getLikelihood() >= 0.5) {
				strongInterests.add(category.getKey());
			}
		}
		return strongInterests;
	}
}
