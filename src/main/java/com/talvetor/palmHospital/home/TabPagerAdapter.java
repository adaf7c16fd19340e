/*
 * Pager adapter over a fixed list of HomeButtonsFragment pages: page i is fragments.get(i), and
 * the page count follows the list size, so a change to the list must be followed by
 * notifyDataSetChanged.
 */
package com.talvetor.palmHospital.home;

import android.support.v4.app.Fragment;

import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

	List<HomeButtonsFragment> fragments;

	public TabPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, List<HomeButtonsFragment> fragments)
	{
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

}
