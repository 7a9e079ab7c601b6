package network2

import annotation.e_2
import annotation.j_2
import annotation.o_2
import annotation.y_2
import java.util.HashMap
import okhttp3.ResponseBody

interface ApiService {

   /**
    * Each call takes its target URL and both maps from the caller.
    */
   @e_2
    @o_2
     fun postEvent(
        @y_2 url: String,
        @gr.d_2 params: HashMap<String, String>,
        @j_2 headers: HashMap<String, String>
    ): dr.d_2<ResponseBody>
}
