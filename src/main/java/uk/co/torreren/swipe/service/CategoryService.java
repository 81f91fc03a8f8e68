package uk.co.torreren.swipe.service;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;

import uk.co.torreren.swipe.R;

/**
 * Maps channels to colours.
 *
 */
public class CategoryService {

	// maps channel slugs to colour codes
	private HashMap<String, String> channelColours = new HashMap<String, String>();
	// maps channel slugs to human-readable names
	private HashMap<String, String> channelNames;
	
	/**
	 * Populates a HashMap summarising the colour scheme
	 **/
	public CategoryService(Context ctx) {
		
		// Colours are read as strings so getChannelColour can parse them with Color.parseColor.
		channelColours.put(
				ctx.getString(R.string.channel_news_slug),
				ctx.getString(R.color.metro_news));
		
		channelColours.put(
				ctx.getString(R.string.channel_sport_slug),
				ctx.getString(R.color.metro_sport));
		
		channelColours.put(
				ctx.getString(R.string.channel_entertainment_slug),
				ctx.getString(R.color.metro_entertainment));
		
		channelColours.put(
				ctx.getString(R.string.channel_guiltypleasures_slug),
				ctx.getString(R.color.metro_guiltypleasures));
		
		channelColours.put(
				ctx.getString(R.string.channel_lifestyle_slug),
				ctx.getString(R.color.metro_lifestyle));
		
		channelNames = new HashMap<String,String>();
		channelNames.put(ctx.getString(R.string.channel_news_slug),"News");
		channelNames.put(ctx.getString(R.string.channel_sport_slug),"Sport");
		channelNames.put(ctx.getString(R.string.channel_entertainment_slug),"Entertainment");
		channelNames.put(ctx.getString(R.string.channel_guiltypleasures_slug),"Guilty Pleasures");
		channelNames.put(ctx.getString(R.string.channel_lifestyle_slug),"Lifestyle");
		
	}
	
	/**
	 * Returns an Integer representation of the colour.
	 **/
	public int getChannelColour(String slug) {
		// start with grey in case of failure
		int returnColour = Color.DKGRAY;
		// An unknown slug (null lookup) or an unparsable colour throws, which leaves the dark grey
		// default.
		try {
			returnColour = Color.parseColor(channelColours.get(slug));
		} catch (Exception e) {
		}
		return returnColour;
	}
	
	public String getChannelName(String slug) {
		// Returns null for slugs not in the map.
		return channelNames.get(slug);
	}
}
