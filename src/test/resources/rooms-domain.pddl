(define (domain rooms)
  (:types room)
  (:predicates (at ?r - room) (connected ?a - room ?b - room))
  (:action move
    :parameters (?from ?to - room)
    :precondition (and (at ?from) (connected ?from ?to))
    :effect (and (at ?to) (not (at ?from)))))
