/*
 * Holds the parsed points-ranking reply, whose return_data is a single object rather than a list.
 * That object pairs a list of IntegralRankingBean entries, one per ranked member, with a single
 * MyIntegralBean for the member's own figures. All values are Strings held exactly as given; no
 * sorting, rank numbering or point arithmetic happens here.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of the points ranking: the ranking list and the member's own points. */
public class IntegralRanKingBean {
    /**
     * Unlike HeadlinesBean or IntegralMallBean, return_data here is one object, not a list; it is
     * null until set.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * The list keeps the order it was given in; nothing here sorts by total_integral, so a
         * position in the list is a rank only if the source list was already sorted.
         */
        private List<IntegralRankingBean> integral_ranking;
        private MyIntegralBean my_integral;

        public List<IntegralRankingBean> getIntegral_ranking() {
            return integral_ranking;
        }

        public void setIntegral_ranking(List<IntegralRankingBean> integral_ranking) {
            this.integral_ranking = integral_ranking;
        }

        public MyIntegralBean getMy_integral() {
            return my_integral;
        }

        public void setMy_integral(MyIntegralBean my_integral) {
            this.my_integral = my_integral;
        }

        public static class IntegralRankingBean {
            private String member_id;
            private String nick_name;
            private String avatar;
            /**
             * total_integral is text; a descending string sort would put "900" above "1200", so a
             * numeric comparison needs parsing first.
             */
            private String total_integral;

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getTotal_integral() {
                return total_integral;
            }

            public void setTotal_integral(String total_integral) {
                this.total_integral = total_integral;
            }
        }

        public static class MyIntegralBean {
            private String total_integral;
            /**
             * This field shares its name with the list field in ReturnDataBean but has a different
             * type: here it is one String for the member's own position, not a list.
             */
            private String integral_ranking;
            private String next_level;
            /**
             * tody_integral and tomorrow_integral are separate strings; nothing here derives one
             * from the other.
             */
            private String tody_integral;
            private String tomorrow_integral;

            public String getTotal_integral() {
                return total_integral;
            }

            public void setTotal_integral(String total_integral) {
                this.total_integral = total_integral;
            }

            public String getIntegral_ranking() {
                return integral_ranking;
            }

            public void setIntegral_ranking(String integral_ranking) {
                this.integral_ranking = integral_ranking;
            }

            public String getNext_level() {
                return next_level;
            }

            public void setNext_level(String next_level) {
                this.next_level = next_level;
            }

            public String getTody_integral() {
                return tody_integral;
            }

            public void setTody_integral(String tody_integral) {
                this.tody_integral = tody_integral;
            }

            public String getTomorrow_integral() {
                return tomorrow_integral;
            }

            public void setTomorrow_integral(String tomorrow_integral) {
                this.tomorrow_integral = tomorrow_integral;
            }
        }
    }
}
