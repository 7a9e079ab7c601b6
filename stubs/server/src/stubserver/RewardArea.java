/*
 * Serves reward endpoints from the rewards data file, finding a member either by bearer token or
 * by the msisdn parameter. Check-in days and mission progress are not stored per day. They are
 * worked out on each request from the member's streak, lastCheckIn and claims list. Claims, coins,
 * quest days and bonuses are written back into the shared member objects under the store lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

/**
 * Rewards of data/rewards.json: the short-drama Reward tab's missions (shortdrama/payment/list-task) and
 * claiming them (claim-reward), with a daily check-in that counts once a day and coins added to
 * the member's total; the same member's days, missions and coins as the home Reward tab's halo coin
 * status (halocoin/reward-status, also the balance read elsewhere) and its daily check-in
 * (halocoin/daily-checkin); and the daily quest dialog (attendance/quest), claimed once a day.
 */
final class RewardArea implements Area {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        // RewardViewModel: {code:200, result:{rules, checkin, daily, one_time}} for the bearer's member
        routes.on("/shortdrama/payment/list-task", req -> {
            JsonObject member = member(req);
            if (member == null) {
                return answer(401, "Please sign in", null);
            }
            JsonObject result = new JsonObject();
            result.addProperty("rules", Store.text(store.file("rewards").get("rules")));
            result.add("checkin", checkIns(member));
            result.add("daily", tasks("daily", member));
            result.add("one_time", tasks("one_time", member));
            return answer(200, "", result);
        });
        // state 2 claims the task's coins; 1 marks it ready, 0 puts it back
        routes.on("/shortdrama/payment/claim-reward", req -> {
            JsonObject member = member(req);
            if (member == null) {
                return answer(401, "Please sign in", null);
            }
            String code = req.param("task_code", "");
            int state = req.intParam("state", 2);
            // The member's JSON is read and written under the store lock, so two concurrent claims
            // cannot both pass the limit check.
            synchronized (store) {
                if (code.startsWith("CHECKIN_")) {
                    return checkIn(member, code, state);
                }
                JsonObject task = task(code);
                if (task == null) {
                    return answer(404, "No such mission", null);
                }
                if (state != 2) {
                    return answer(200, "", null);
                }
                String kind = store.list("rewards", "one_time").contains(task) ? "one_time" : "daily";
                int done = claims(member, code, "one_time".equals(kind) ? null : today());
                // One-time missions count claims ever and daily ones only today's, and a
                // max_per_day of 0 or less still allows one claim.
                if (done >= Math.max(1, task.get("max_per_day").getAsInt())) {
                    return answer(400, "This mission has already been rewarded", null);
                }
                JsonObject claim = new JsonObject();
                claim.addProperty("code", code);
                claim.addProperty("date", today());
                member.getAsJsonArray("claims").add(claim);
                member.addProperty("coins", member.get("coins").getAsLong() + task.get("coin").getAsLong());
            }
            return answer(200, "", null);
        });
        // the halo coin status (home Reward tab, music home, song download): {code:200, data:{keyBalance,
        // isCheckIn, streak (today's day, 1-7), description, halocoinMission}}: the member's coins,
        // the check-in days (type 0, code the day's number) and the missions (type 1)
        routes.on("/ReengBackendBiz/halocoin/reward-status", req -> {
            JsonObject member = haloMember(req);
            if (member == null) {
                return answer(401, "Please sign in", null);
            }
            JsonObject reply = answer(200, "", null);
            JsonObject data = new JsonObject();
            data.addProperty("keyBalance", member.get("coins").getAsLong());
            data.addProperty("description", Store.text(store.file("rewards").get("rules")));
            JsonArray missions = new JsonArray();
            JsonArray days = checkIns(member);
            for (int i = 0; i < days.size(); i++) {
                JsonObject day = days.get(i).getAsJsonObject();
                if (day.get("is_today").getAsBoolean()) {
                    data.addProperty("streak", i + 1);
                    data.addProperty("isCheckIn", day.get("is_claimed").getAsInt() == 2);
                }
                missions.add(haloMission(day, 0, String.valueOf(i + 1)));
            }
            for (String list : new String[] {"daily", "one_time"}) {
                for (JsonElement task : tasks(list, member)) {
                    missions.add(haloMission(task.getAsJsonObject(), 1, Store.text(task.getAsJsonObject().get("task_code"))));
                }
            }
            data.add("halocoinMission", missions);
            reply.add("data", data);
            return reply;
        });
        // the Reward tab's daily check-in (after its rewarded ad): today's day, once a day
        routes.on("/ReengBackendBiz/halocoin/daily-checkin", req -> {
            JsonObject member = haloMember(req);
            if (member == null) {
                return answer(401, "Please sign in", null);
            }
            synchronized (store) {
                for (JsonElement day : checkIns(member)) {
                    if (day.getAsJsonObject().get("is_today").getAsBoolean()) {
                        return checkIn(member, Store.text(day.getAsJsonObject().get("task_code")), 2);
                    }
                }
            }
            return answer(400, "This is not today's check-in", null);
        });
        routes.on("/ReengBackendBiz/attendance/quest", req -> {
            JsonObject member = questMember(req);
            return member == null ? answer(401, "Please sign in", null) : quests(member);
        });
        // DailyQuestDialog: type 0 claims today's day; 1 and 2 the week and month bonuses
        routes.on("/ReengBackendBiz/attendance/quest/reward", req -> {
            JsonObject member = questMember(req);
            if (member == null) {
                return answer(401, "Please sign in", null);
            }
            int type = req.intParam("type", 0);
            synchronized (store) {
                if (type == 0) {
                    if (contains(member.getAsJsonArray("days"), today())) {
                        return answer(400, "Today's reward has already been claimed", null);
                    }
                    member.getAsJsonArray("days").add(today());
                    JsonObject day = Store.find(store.list("rewards", "quests"), "id", String.valueOf(weekday()));
                    // Only the digits of the quest's reward text count as points, so a reward of
                    // "50 points" adds 50.
                    member.addProperty("points", member.get("points").getAsLong()
                            + Long.parseLong(Store.text(day.get("reward")).replaceAll("\\D", "")));
                } else {
                    String bonus = type == 1 ? "8" : "9";
                    if (bonusStatus(member, bonus) != 0) {
                        return answer(400, "This reward cannot be claimed", null);
                    }
                    member.getAsJsonArray("bonuses").add(bonus + "@" + (type == 1 ? weekStart() : today().substring(0, 7)));
                }
            }
            return quests(member);
        });
    }

    /** The seven check-in days: those done are claimed (2), today's is marked. */
    private JsonArray checkIns(JsonObject member) {
        int streak = member.get("streak").getAsInt();
        boolean doneToday = today().equals(Store.text(member.get("lastCheckIn")));
        // The streak counts every check-in made. With streak 9 and no check-in today, todayIndex
        // is 9 % 7 = 2 and days 0-1 show as claimed. After checking in, streak 10 with lastCheckIn
        // today gives (10 - 1) % 7 = 2 again, now with three days claimed.
        int todayIndex = doneToday ? (streak - 1) % 7 : streak % 7;
        int doneInWeek = doneToday ? todayIndex + 1 : todayIndex;
        JsonArray out = new JsonArray();
        JsonArray days = store.list("rewards", "checkin");
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject().deepCopy();
            day.addProperty("task_type", 1);
            day.addProperty("claim_flow", 1);
            day.addProperty("is_claimed", i < doneInWeek ? 2 : 0);
            day.addProperty("is_today", i == todayIndex);
            day.addProperty("max_per_day", 1);
            day.addProperty("total_claimed", i < doneInWeek ? 1 : 0);
            out.add(day);
        }
        return out;
    }

    private Object checkIn(JsonObject member, String code, int state) {
        if (state != 2) {
            return answer(200, "", null);
        }
        JsonArray days = checkIns(member);
        for (JsonElement element : days) {
            JsonObject day = element.getAsJsonObject();
            if (day.get("is_today").getAsBoolean() && code.equals(Store.text(day.get("task_code")))) {
                if (day.get("is_claimed").getAsInt() == 2) {
                    return answer(400, "You have already checked in today", null);
                }
                member.addProperty("streak", member.get("streak").getAsInt() + 1);
                member.addProperty("lastCheckIn", today());
                member.addProperty("coins", member.get("coins").getAsLong() + day.get("coin").getAsLong());
                return answer(200, "", null);
            }
        }
        return answer(400, "This is not today's check-in", null);
    }

    /** The missions of a list with the member's progress today (one-time ones: ever). */
    private JsonArray tasks(String list, JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement element : store.list("rewards", list)) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            int done = claims(member, Store.text(task.get("task_code")), "one_time".equals(list) ? null : today());
            int max = Math.max(1, task.get("max_per_day").getAsInt());
            task.addProperty("task_type", "one_time".equals(list) ? 2 : 3);
            task.addProperty("total_claimed", done);
            task.addProperty("is_claimed", done >= max ? 2 : 0);
            task.addProperty("is_today", true);
            out.add(task);
        }
        return out;
    }

    private JsonObject task(String code) {
        JsonObject task = Store.find(store.list("rewards", "daily"), "task_code", code);
        return task != null ? task : Store.find(store.list("rewards", "one_time"), "task_code", code);
    }

    /** How many times the member claimed the mission (on the day, or ever when day is null). */
    private static int claims(JsonObject member, String code, String day) {
        int count = 0;
        for (JsonElement element : member.getAsJsonArray("claims")) {
            JsonObject claim = element.getAsJsonObject();
            if (code.equals(Store.text(claim.get("code"))) && (day == null || day.equals(Store.text(claim.get("date"))))) {
                count++;
            }
        }
        return count;
    }

    /** The week's quest days (claimed 1, missed 2, open 0, to come -1) and the bonuses. */
    private JsonObject quests(JsonObject member) {
        JsonArray data = new JsonArray();
        LocalDate monday = LocalDate.parse(weekStart());
        for (JsonElement element : store.list("rewards", "quests")) {
            JsonObject quest = element.getAsJsonObject().deepCopy();
            int id = quest.get("id").getAsInt();
            int status;
            if (id < 7) {
                String day = monday.plusDays(id).toString();
                boolean claimed = contains(member.getAsJsonArray("days"), day);
                // Quest ids 0-6 are Monday to Sunday of this week. On a Wednesday (weekday 2), an
                // unclaimed id 1 is missed (2), id 2 is open (0) and id 3 is to come (-1).
                status = claimed ? 1 : id < weekday() ? 2 : id == weekday() ? 0 : -1;
            } else {
                status = bonusStatus(member, String.valueOf(id));
            }
            quest.addProperty("status", status);
            data.add(quest);
        }
        JsonObject reply = answer(200, "", null);
        reply.add("data", data);
        reply.addProperty("points", member.get("points").getAsLong());
        return reply;
    }

    /** A bonus is open (0) once its days are all claimed, claimed (1) once taken, else locked (-1). */
    private int bonusStatus(JsonObject member, String id) {
        String period = "8".equals(id) ? weekStart() : today().substring(0, 7);
        if (contains(member.getAsJsonArray("bonuses"), id + "@" + period)) {
            return 1;
        }
        // The week bonus needs seven days claimed since Monday, and the month bonus needs every
        // day of the current month. Taken bonuses are stored as id@period, so each can be claimed
        // once per week or month.
        int needed = "8".equals(id) ? 7 : LocalDate.now().lengthOfMonth();
        int claimed = 0;
        for (JsonElement day : member.getAsJsonArray("days")) {
            String date = day.getAsString();
            if ("8".equals(id) ? date.compareTo(weekStart()) >= 0 : date.startsWith(period)) {
                claimed++;
            }
        }
        return claimed >= needed ? 0 : -1;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement element : list) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static int weekday() {
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    private static String weekStart() {
        return LocalDate.now().minusDays(weekday()).toString();
    }

    /** The Reward tab's member: the one whose (short-drama) access token the request bears. */
    private JsonObject member(Req req) {
        JsonObject user = store.userByToken(req.bearer());
        return user == null ? null : Store.find(store.list("rewards", "members"), "msisdn", Store.text(user.get("msisdn")));
    }

    /** The halo coin member (home Reward tab), by number. */
    private JsonObject haloMember(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        return user == null ? null : Store.find(store.list("rewards", "members"), "msisdn", Store.text(user.get("msisdn")));
    }

    /** A check-in day or mission as the halo coin status lists it. */
    private static JsonObject haloMission(JsonObject task, int type, String code) {
        JsonObject mission = new JsonObject();
        mission.addProperty("type", type);
        mission.addProperty("code", code);
        mission.add("name", task.get("task_name"));
        mission.add("rewardKey", task.get("coin"));
        mission.add("maxPerDay", task.get("max_per_day"));
        mission.add("button", task.get("button"));
        // the tab opens a mission's link only through the app's router: a web page as its browser link
        String link = Store.text(task.get("link_url"));
        mission.add("deepLink", link.startsWith("http") ? new JsonPrimitive("halotel://browser?ref="
                + java.net.URLEncoder.encode(link, java.nio.charset.StandardCharsets.UTF_8)) : task.get("link_url"));
        return mission;
    }

    /** The daily quest's member, by number (one is made for a known user on first use). */
    private JsonObject questMember(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        if (user == null) {
            return null;
        }
        synchronized (store) {
            JsonArray members = store.list("rewards", "questMembers");
            JsonObject member = Store.find(members, "msisdn", Store.text(user.get("msisdn")));
            if (member == null) {
                member = new JsonObject();
                member.add("msisdn", user.get("msisdn"));
                member.add("days", new JsonArray());
                member.addProperty("points", 0);
                member.add("bonuses", new JsonArray());
                members.add(member);
            }
            return member;
        }
    }

    private static JsonObject answer(int code, String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("desc", message);
        reply.add("result", result);
        reply.addProperty("timestamp", System.currentTimeMillis());
        return reply;
    }
}
