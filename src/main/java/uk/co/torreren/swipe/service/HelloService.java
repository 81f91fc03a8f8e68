/*
 * Builds a greeting from the given calendar or the current time. The opening is chosen at random
 * between a period-of-day phrase and a random hello. A random phrase is then appended, drawn from
 * a common pool plus phrases for certain weekdays and the early hours. The calendar is fixed at
 * construction, so repeated calls reuse the same time.
 */
package uk.co.torreren.swipe.service;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class HelloService {
	
	ArrayList<String> greetings;
	ArrayList<String> hello;
	SparseArray<ArrayList<String>> dayGreetings;
	Calendar calendar;
	
	/**
	 * Passing a calendar in fixes the day and hour that the greetings are based on.
	 */
	public HelloService(Calendar cal) {
		AddGreetings();
		calendar = cal;
	}
	
	public HelloService() {
		
		AddGreetings();
		calendar = Calendar.getInstance();
	}
	
	/**
	 * greetings is reused as scratch while building each list. getGreeting later replaces it with
	 * a fresh copy.
	 */
	private void AddGreetings() {
		greetings = new ArrayList<String>();
		greetings.add("you look nice today.");
		greetings.add("nice to see you again.");
		greetings.add("we should do this more often.");
		greetings.add("glad you could make it.");
		greetings.add("I was wondering when you'd pop by next.");
		greetings.add("hold on a sec while we download the images.");
		
		// key 0 holds the greetings used on every day
		dayGreetings = new SparseArray<ArrayList<String>>();
		dayGreetings.put(0, greetings);
		
		greetings = new ArrayList<String>();
		greetings.add("TGIF.");
		greetings.add("almost the weekend...");
		dayGreetings.put(Calendar.FRIDAY, greetings);
		
		greetings = new ArrayList<String>();
		greetings.add("hope you had a nice weekend.");
		dayGreetings.put(Calendar.MONDAY, greetings);
		
		greetings = new ArrayList<String>();
		greetings.add("happy hump day.");
		dayGreetings.put(Calendar.WEDNESDAY, greetings);
		
		hello = new ArrayList<String>();
		hello.add("Hello");
		hello.add("Hey there");
		hello.add("Hi");
		hello.add("Easy");
	}

	public int DayOfTheWeek() {
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day;
	}
	
	/**
	 * AM gives "Morning". PM with HOUR 0 to 5 gives "Good afternoon": 17:30 is PM with HOUR 5.
	 * Later PM hours keep "Evening".
	 */
	public String getPeriodOfDay() {
		String periodOfDay = "Evening";
		if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
			periodOfDay = "Morning";
		}
		if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
			
			if(calendar.get(Calendar.HOUR) < 6) {
				periodOfDay = "Good afternoon";
			}
		}
		return periodOfDay;
		
	}
	
	public String getGreeting() {
		String greeting = getPeriodOfDay();
		// randInt(0,1) returns 0 or 1 with equal chance.
		if(randInt(0,1) == 0) {
			greeting = hello.get(randInt(0,hello.size()-1));
		}
		
		int dayOfTheWeek = DayOfTheWeek();
		// A copy is taken, so the day and hour phrases added below never change the stored common
		// list.
		greetings = new ArrayList<String>(dayGreetings.get(0));
		// Keys stay sorted as 0, 2 (Monday), 4 (Wednesday), 6 (Friday). A found weekday therefore
		// has index 1 to 3, and days without an entry give a negative index.
		if(dayGreetings.indexOfKey(dayOfTheWeek) > 0) {
			greetings.addAll(dayGreetings.get(dayOfTheWeek));
		}
		
		// Converts to a 24-hour value: 6 PM becomes 18, while 3 AM stays 3.
		int hour = calendar.get(Calendar.HOUR);
		if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
			hour = hour+12;
		}
		// Only 00:00 to 05:59 adds this phrase, and the next check matches only 6 AM.
		if(hour >= 0 && hour < 6) {
			
			greetings.add("is it morning yet?");
		}
		if(hour == 6) {
			greetings.add("the early bird catches the worm.");
		}
		
		// The copied common list holds six phrases, so this is always true.
		if(greetings.size() > 0)
		{
			greeting += ", "+greetings.get(randInt(0,greetings.size()-1));
		}
		return greeting;
	}
	
	/**
	 * Returns a value from min to max inclusive: randInt(0,3) calls nextInt(4) and yields 0 to 3.
	 */
	private int randInt(int min, int max) {

	    // NOTE: Use tame random number generator here, not 
		// one that's suitable for security!
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value, 
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	
	
	
}
